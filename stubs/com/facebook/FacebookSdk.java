// Stand-in for the Facebook SDK's initialiser (sdkInitialize): keeps the application context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    static Context context;

    /**
     * Only stores the context here; the real call also loads app settings.
     */
    public static void sdkInitialize(Context c) { context = c.getApplicationContext(); }
}
