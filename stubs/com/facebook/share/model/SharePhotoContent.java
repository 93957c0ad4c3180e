// Stand-in for the Facebook SDK's photo share content: a photo and content URL, built by a_2.
package com.facebook.share.model;

public class SharePhotoContent {
    private SharePhoto photo;
    private String contentUrl;

    private SharePhotoContent() {
    }

    public SharePhoto getPhoto() { return photo; }

    public String getContentUrl() { return contentUrl; }

    public static class a_2 {
        private final SharePhotoContent content = new SharePhotoContent();

        public a_2 a(SharePhoto photo) { content.photo = photo; return this; }

        public a_2 c(String contentUrl) { content.contentUrl = contentUrl; return this; }

        public SharePhotoContent a() { return content; }
    }
}
