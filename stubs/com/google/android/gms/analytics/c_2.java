// Stand-in for Google Analytics' entry point.
package com.google.android.gms.analytics;

import android.content.Context;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a(Context context) {
        return INSTANCE;
    }

    public f a(String trackingId) {
        return new f();
    }
}
