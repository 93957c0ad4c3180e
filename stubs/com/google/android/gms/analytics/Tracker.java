// Stand-in for the Google Analytics tracker: logs screen hits.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    private String screen;

    public void setScreenName(String screenName) {
        screen = screenName;
    }

    public void send(Map<String, String> hit) {
        // Only logs the hit; the real tracker sends it to Analytics.
        Log.i("Analytics", screen + " " + hit);
    }
}
