// Stand-in for the Facebook SDK's app invite content: the app link URL, built by its Builder.
package com.facebook.share.model;

public class AppInviteContent {
    private String applinkUrl;

    private AppInviteContent() {
    }

    public String getApplinkUrl() { return applinkUrl; }

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) { content.applinkUrl = applinkUrl; return this; }

        public AppInviteContent build() { return content; }
    }
}
