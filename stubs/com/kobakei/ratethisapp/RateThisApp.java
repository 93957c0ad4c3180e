// Stand-in for the rate-this-app library called in FeedActivity.onStart: only logs.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.util.Log;

public class RateThisApp {
    public static void onStart(Context context) {
        Log.d("RateThisApp", "onStart");
    }

    public static void showRateDialogIfNeeded(Context context) {
        // Never shows a dialog here, only logs.
        Log.d("RateThisApp", "showRateDialogIfNeeded");
    }
}
