// Stand-in for the Facebook SDK's photo share content: a photo and content URL, built by its Builder.
package com.facebook.share.model;

public class SharePhotoContent {
    private SharePhoto photo;
    private String contentUrl;

    private SharePhotoContent() {
    }

    public SharePhoto getPhoto() { return photo; }

    public String getContentUrl() { return contentUrl; }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        /**
         * Keeps only the last photo added; the real builder keeps a list.
         */
        public Builder addPhoto(SharePhoto photo) { content.photo = photo; return this; }

        public Builder setContentUrl(String contentUrl) { content.contentUrl = contentUrl; return this; }

        public SharePhotoContent build() { return content; }
    }
}
