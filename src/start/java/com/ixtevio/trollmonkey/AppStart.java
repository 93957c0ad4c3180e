/*
 * Resolves the launcher activity through the package manager and builds it with Robolectric's
 * setup, so it passes through create, start and resume. It then prints the Application class, the
 * screen's class and title, and the visible text of the window and of any dialog still showing,
 * using AppTest.text.
 */
package com.ixtevio.trollmonkey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The app's start, with Robolectric as the Android host: the stand-in server, the manifest's
 * Application, then the launcher activity, and what its screen shows. Run by the README's command,
 * not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.startIfNeeded();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named by the launcher entry is loaded by reflection, so no activity is
        // hard-coded here; asSubclass throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + type.getSimpleName() + " \"" + activity.getTitle() + "\"");
        System.out.print(AppTest.text(activity.getWindow().getDecorView()));
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            System.out.print(AppTest.text(dialog.getWindow().getDecorView()));
        }
    }
}
