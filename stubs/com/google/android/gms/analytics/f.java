// Stand-in for the Google Analytics tracker: logs screen hits.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class f {
    private String screen;

    public void a(String screenName) {
        screen = screenName;
    }

    public void a(Map<String, String> hit) {
        Log.i("Analytics", screen + " " + hit);
    }
}
