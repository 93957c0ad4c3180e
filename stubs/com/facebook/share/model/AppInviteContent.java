// Stand-in for the Facebook SDK's app invite content: the app link URL, built by a_2.
package com.facebook.share.model;

public class AppInviteContent {
    private String applinkUrl;

    private AppInviteContent() {
    }

    public String getApplinkUrl() { return applinkUrl; }

    public static class a_2 {
        private final AppInviteContent content = new AppInviteContent();

        public a_2 a(String applinkUrl) { content.applinkUrl = applinkUrl; return this; }

        public AppInviteContent a() { return content; }
    }
}
