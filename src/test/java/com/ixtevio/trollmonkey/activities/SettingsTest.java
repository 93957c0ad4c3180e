/*
 * Walks SettingsActivity first as a guest, then with a signed-in feed open, through the invite,
 * feedback and logout buttons. It ends with logout clearing the token and closing both screens.
 */
package com.ixtevio.trollmonkey.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.facebook.AccessToken;
import com.ixtevio.trollmonkey.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import tk.gagbro.R;

public class SettingsTest extends AppTest {

    @Test
    public void invitesTakesFeedbackAndLogsOutOfEveryScreen() throws Exception {
        SettingsActivity guest = Robolectric.setupActivity(SettingsActivity.class);
        // Signed out, the logout button shows no text.
        assertEquals("", text(guest.findViewById(R.id.logoutButton)));
        // The home menu item finishes the activity.
        shadowOf(guest).clickMenuItem(android.R.id.home);
        assertTrue(guest.isFinishing());

        FeedActivity feed = feed("user-token");
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Once a feed is signed in, the same button reads "Log out".
        assertEquals("Log out\n", text(settings.findViewById(R.id.logoutButton)));
        settings.findViewById(R.id.inviteButton).performClick();
        Intent invite = shadowOf(settings).getNextStartedActivity();
        // The invite goes straight to the Facebook app, with the invite link as its text.
        assertEquals("com.facebook.katana", invite.getPackage());
        assertEquals("https://app.example/invite", invite.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.feedbackButton).performClick();
        assertTrue(dialogText(), dialogText().startsWith("Feedback\n"));

        settings.findViewById(R.id.logoutButton).performClick();
        assertTrue(dialogText(), dialogText().contains("Are you sure you want to logout?\n"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, which must start
        // LoginActivity, clear the token and finish both screens.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(settings.isFinishing() && feed.isFinishing());
    }
}
