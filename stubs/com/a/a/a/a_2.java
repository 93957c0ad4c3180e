// Stand-in for the crash reporting SDK's event log (answers): logs events.
package com.a.a.a;

import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(aa event) {
        Log.i("Answers", event.toString());
    }
}
