// Stand-in for the Facebook SDK's shared photo: a bitmap, built by its Builder.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private Bitmap bitmap;

    private SharePhoto() {
    }

    public Bitmap getBitmap() { return bitmap; }

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) { photo.bitmap = bitmap; return this; }

        public SharePhoto build() { return photo; }
    }
}
