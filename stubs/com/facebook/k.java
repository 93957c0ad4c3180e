// Stand-in for the Facebook SDK's initialiser (sdkInitialize): keeps the application context.
package com.facebook;

import android.content.Context;

public class k {
    static Context context;

    public static void a(Context c) { context = c.getApplicationContext(); }
}
