// Stand-in for the library called in FeedActivity.onStart: only logs.
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static void a(Context context) {
        Log.d("b_2", "a");
    }

    public static void b(Context context) {
        Log.d("b_2", "b");
    }
}
