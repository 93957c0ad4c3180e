// Stand-in for the crash reporting SDK's initialiser.
package b.b.a.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    public static void a(Context context, Object... kits) {
        Log.i("CrashReporting", "init, kits: " + kits.length);
    }
}
