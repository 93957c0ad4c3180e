// Stand-in for the Facebook SDK's share dialog: hands the photo, as a JPEG file, to the Facebook app.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareDialog {
    /**
     * Unlike the SDK's dialog, this stub saves the photo as a cache JPEG and sends ACTION_SEND
     * straight to the Facebook app.
     */
    public static void show(Activity activity, SharePhotoContent content) {
        File dir = activity.getExternalCacheDir();
        File file = new File(dir != null ? dir : activity.getCacheDir(), "facebook_share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            content.getPhoto().getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new FacebookException(e.getMessage());
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage("com.facebook.katana");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl()));
    }
}
