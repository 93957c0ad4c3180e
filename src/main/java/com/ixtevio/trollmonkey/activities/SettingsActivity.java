/*
 * Settings screen with three text buttons: invite friends through a Facebook app invite, send
 * feedback through a Doorbell dialog, and log out. onCreate sets the layout and the action bar,
 * and onStart wires the buttons each time the screen becomes visible. The invite button goes
 * through the activity's own onClick, while feedback and logout use anonymous listeners. Logout
 * clears the Facebook session, opens LoginActivity, broadcasts a logout action and then finishes
 * this activity.
 */
package com.ixtevio.trollmonkey.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import io.doorbell.android.Doorbell;

import tk.gagbro.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView inviteButton;
    private TextView feedbackButton;
    private TextView logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The action bar may be absent depending on the theme, so it is styled only when present;
        // the up arrow enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the logout button's visibility reflects the Facebook token
        // current at that moment, for example after coming back from another screen.
        initViews();
    }

    private void initViews() {
        inviteButton = (TextView) findViewById(R.id.inviteButton);
        inviteButton.setOnClickListener(this);

        feedbackButton = (TextView) findViewById(R.id.feedbackButton);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });

        logoutButton = (TextView) findViewById(R.id.logoutButton);
        // The button is only switched to visible here, never hidden, so with no current access
        // token it keeps whatever visibility the layout gives it.
        if (AccessToken.getCurrentAccessToken() != null) {
            logoutButton.setVisibility(View.VISIBLE);
        }
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    private void showLogoutDialog() {
        // The positive button performs the logout; the negative button has no listener and just
        // dismisses the dialog.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Are you sure you want to logout?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LoginManager.getInstance().logOut();
                        // Starts LoginActivity, then broadcasts com.ixtevio.ACTION_LOGOUT to any
                        // registered receivers, then closes this screen.
                        Intent intent = new Intent(getActivityContext(), LoginActivity.class);
                        startActivity(intent);
                        Intent in = new Intent();
                        in.setAction("com.ixtevio.ACTION_LOGOUT");
                        sendBroadcast(in);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    private void showFeedbackDialog() {
        // The Doorbell app number is stored as a string resource and parsed here, so a non-numeric
        // value throws NumberFormatException when feedback is tapped.
        int appNumber = Integer.parseInt(getResources().getString(R.string.doorbell_app_number));
        String appId = getResources().getString(R.string.doorbell_app_id);
        Doorbell dialog = new Doorbell(this, appNumber, appId);
        dialog.show();
    }

    /**
     * Returns the activity itself so code inside anonymous listeners, where this refers to the
     * listener object, can get a Context, as the logout dialog does when building its Intent.
     */
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the invite button uses the activity as its click listener, so any other id falls
        // through with no action.
        if(view.getId() == R.id.inviteButton) {
            shareAppInvite();
        }
    }

    private void shareAppInvite() {
        String url = getResources().getString(R.string.facebook_app_link);

        // When the invite dialog can't be shown on this device, tapping invite does nothing.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(url)
                    .build();
            AppInviteDialog.show(this, content);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // The up arrow arrives as android.R.id.home and simply closes this screen, returning to
        // the activity beneath it.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
