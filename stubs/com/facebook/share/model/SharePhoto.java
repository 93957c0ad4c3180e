// Stand-in for the Facebook SDK's shared photo: a bitmap, built by a_2 (c() builds).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private Bitmap bitmap;

    private SharePhoto() {
    }

    public Bitmap getBitmap() { return bitmap; }

    public static class a_2 {
        private final SharePhoto photo = new SharePhoto();

        public a_2 a(Bitmap bitmap) { photo.bitmap = bitmap; return this; }

        public SharePhoto c() { return photo; }
    }
}
