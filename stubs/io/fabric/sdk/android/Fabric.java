// Stand-in for the crash reporting SDK's initialiser.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        // Only logs the kit count; nothing is started.
        Log.i("CrashReporting", "init, kits: " + kits.length);
    }
}
