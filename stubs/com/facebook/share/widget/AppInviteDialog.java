// Stand-in for the Facebook SDK's app invite dialog: hands the app link to the Facebook app.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    /**
     * Always true here; the real check depends on the device.
     */
    public static boolean canShow() { return true; }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana");
        activity.startActivity(intent.putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl()));
    }
}
