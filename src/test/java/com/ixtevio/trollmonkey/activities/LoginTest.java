/*
 * Exercises LoginActivity through Robolectric controllers. It covers a sign-in answered with a
 * token, a user who already holds one, errors with and without a network, and the two labels
 * leading to PrivacyActivity. Each test destroys its controller at the end, so the activity's
 * teardown also runs.
 */
package com.ixtevio.trollmonkey.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.ixtevio.trollmonkey.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tk.gagbro.R;

public class LoginTest extends AppTest {

    /** Clicks the login button and answers the sign-in screen with the given result. */
    private static void signIn(LoginActivity activity, int resultCode, Intent answer) {
        activity.findViewById(R.id.login_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The intent the button launched for a result is handed back with the chosen code and
        // extras, so the activity's result handling runs with no real sign-in screen.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, answer);
    }

    @Test
    public void signingInOpensTheFeed() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        signIn(login.get(), Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "user-token"));
        // A token in the result must launch FeedActivity, toast "Logged in" and finish the login
        // screen.
        assertEquals(FeedActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(login.get().isFinishing());
        login.destroy();
    }

    @Test
    public void aSignedInUserGoesStraightToTheFeed() {
        AccessToken.setCurrentAccessToken(new AccessToken("user-token"));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // With a current token, setup alone must already launch the feed, with no click needed.
        assertEquals(FeedActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        login.destroy();
    }

    @Test
    public void aFailedSignInOrNoNetworkShowsWhy() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        signIn(login.get(), Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        // An error while a network is present is reported as a permission problem.
        assertTrue(dialogText().contains("Permission not granted"));

        offline();
        // Offline, the same kind of error is expected to ask the user to check the connection
        // instead.
        signIn(login.get(), Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "offline"));
        assertTrue(dialogText().contains(app().getString(R.string.check_your_connection)));
        login.destroy();

        // The latest dialog is dismissed so the next dialogText can come only from the new
        // activity, which is expected to show the network error at start while offline.
        ShadowDialog.getLatestDialog().dismiss();
        Robolectric.buildActivity(LoginActivity.class).setup().destroy();
        assertTrue(dialogText().contains(app().getString(R.string.network_error)));
    }

    @Test
    public void eitherLabelOpensThePrivacyPage() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent privacy = null;
        for (int label : new int[] {R.id.linkLabel, R.id.privacyLabel}) {
            login.get().findViewById(label).performClick();
            privacy = shadowOf(login.get()).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        }
        login.destroy();
        // The intent captured from the second label opens the privacy screen, whose WebView must
        // load privacy_web_url.
        WebView page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get().findViewById(R.id.privacyWebView);
        assertEquals(app().getString(R.string.privacy_web_url), shadowOf(page).getLastLoadedUrl());
    }
}
