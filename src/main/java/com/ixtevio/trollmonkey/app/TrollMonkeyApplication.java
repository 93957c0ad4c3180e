/*
 * Process-wide startup: stores the application as a static context, starts Crashlytics through
 * Fabric and the Facebook SDK, then syncs page ids; it also hands out one lazily created Google
 * Analytics tracker built from a string resource.
 */
package com.ixtevio.trollmonkey.app;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixtevio.trollmonkey.utils.AppUtils;

import io.fabric.sdk.android.Fabric;

import tk.gagbro.R;

public class TrollMonkeyApplication extends Application
{
    private static Context appContext;
    private Tracker tracker;

    /**
     * Synchronized so concurrent first calls create the tracker only once; later calls return the
     * same instance.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            String trackID = getResources().getString(R.string.analytics_track_id);
            tracker = GoogleAnalytics.getInstance(this).newTracker(trackID);
        }
        return tracker;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = this;
        Fabric.with(this, new Crashlytics());
        // init facebook sdk
        FacebookSdk.sdkInitialize(getApplicationContext());
        // init sync page ids
        try {
            // Any exception from the page id sync is swallowed so app startup still completes.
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
