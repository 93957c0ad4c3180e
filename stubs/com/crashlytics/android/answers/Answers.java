// Stand-in for the crash reporting SDK's event log (answers): logs events.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logShare(ShareEvent event) {
        // Only writes to the log here; the real SDK uploads the event.
        Log.i("Answers", event.toString());
    }
}
