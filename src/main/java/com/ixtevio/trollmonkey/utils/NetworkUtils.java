/*
 * Asks the connectivity service afresh on each call whether the active network permits large image
 * loads, keeping no state between calls.
 */
package com.ixtevio.trollmonkey.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * High resolution images are loaded only over a connected Wi-Fi network, so mobile data is
     * spared.
     */
    public static boolean shouldLoadHighRes(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network comes back as null, so the null check must come first; any type other
        // than Wi-Fi, mobile included, yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected()
                && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
