package com.ixtevio.trollmonkey.app;

import android.app.Application;
import android.content.Context;

import com.a.a.a_2;
import com.facebook.k;
import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.f;
import com.ixtevio.trollmonkey.utils.AppUtils;

import tk.gagbro.R;

public class TrollMonkeyApplication extends Application
{
    private static Context appContext;
    private f tracker;

    /**
     * Synchronized so that concurrent first calls build a single tracker. Later calls return the
     * cached instance.
     */
    public synchronized f getTracker() {
        if (tracker == null) {
            String trackID = getResources().getString(R.string.analytics_track_id);
            tracker = c_2.a(this).a(trackID);
        }
        return tracker;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = this;
        b.b.a.a.c_2.a(this, new a_2());
        // init facebook sdk
        k.a(getApplicationContext());
        // init sync page ids
        try {
            // Any exception from syncPageIds is swallowed so that application start-up still
            // completes.
            AppUtils.syncPageIds();
        } catch (Exception ex) {

        }
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
