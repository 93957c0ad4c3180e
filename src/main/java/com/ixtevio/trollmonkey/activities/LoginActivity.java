/*
 * Runs the Facebook login screen. onCreate initialises the SDK, a callback manager and a
 * ProfileTracker whose profile-change callback opens the feed and shows a toast. If an access
 * token already exists, the feed opens straight away. onResume wires the login button to
 * loginWithFacebook and both labels to the privacy page. Activity results go to callbackManager,
 * which dispatches to the callback registered in loginWithFacebook; of its methods only onError
 * reacts.
 */
package com.ixtevio.trollmonkey.activities;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixtevio.trollmonkey.utils.AppUtils;
import com.ixtevio.trollmonkey.utils.FeedFetcher;

import java.util.Arrays;

import tk.gagbro.R;

/**
 * A login screen that offers login via Facebook.
 */
public class LoginActivity extends FragmentActivity {

	/**
	 * Created in onCreate. It must exist before loginWithFacebook registers with it or
	 * onActivityResult forwards to it.
	 */
	CallbackManager callbackManager;
	ProfileTracker profileTracker;
	public static Context instance;
	FeedFetcher shareHelper;
	public static Context getActivity() {

		return instance;
	}

	/**
	 * Logs out first, so each tap starts a fresh login asking for public_profile and email. A new
	 * callback is registered on every call, after the login request is issued. A successful login
	 * leads to the feed through the profile tracker's callback, not through onSuccess.
	 */
	private void loginWithFacebook() {

		LoginManager.getInstance().logOut();
		
		LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile","email"));

 		LoginManager.getInstance().registerCallback(callbackManager, new
			FacebookCallback<LoginResult>() {

			@Override
				public void onSuccess(LoginResult result) {


            }

            @Override
            public void onCancel() {

            }

            @Override
			public void onError(FacebookException error) {
				
				handleResult();
			}

			// Chooses the message by connectivity. With no network it shows the shared network
			// error; otherwise it shows a Cancelled / Permission not granted dialog built on the
			// static instance.
			private void handleResult() {
				
				if(!AppUtils.isNetworkAvailable(LoginActivity.getActivity())) {
					AppUtils.showNetworkError(LoginActivity.getActivity());
				} else {
					new android.support.v7.app.AlertDialog.Builder(LoginActivity.instance)
					.setTitle("Cancelled")
					.setMessage("Permission not granted")
					.setPositiveButton("Ok", null)
					.show();
				}

			}			
		});
	}

	/**
	 * Any current access token counts as logged in; expiry is not checked here.
	 */
	public boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null;
	}


	private void openPrivacy() {
		Intent i = new Intent(LoginActivity.getActivity(), PrivacyActivity.class);
		startActivity(i);
	}

	private void openFeed() {
		Intent intent = new Intent(LoginActivity.getActivity(), FeedActivity.class);
        startActivity(intent);
        // finish() removes the login screen, so Back from the feed does not return to it.
        finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the Facebook SDK finish the login and reach the registered
		// callback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
	    FragmentManager fm = getFragmentManager();
	    // Pops the framework fragment back stack first. Back closes the activity only when nothing
	    // was popped.
	    if (fm.popBackStackImmediate() != true) {
	      super.onBackPressed();
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		// The SDK is initialised before CallbackManager and ProfileTracker are created, since both
		// rely on it.
		FacebookSdk.sdkInitialize(this.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		
		shareHelper = new FeedFetcher();
		
		profileTracker = new ProfileTracker() {
		    @Override
		    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
		    	openFeed();
		    	Toast.makeText(LoginActivity.this, "Logged in", Toast.LENGTH_SHORT).show();
		    }
		};
		boolean isLoggedIn = isLoggedIn();
		
		// The network warning appears even when a stored token sends the user straight on to the
		// feed below.
		if(!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showNetworkError(this);
		}
		
		if(isLoggedIn) {
            openFeed();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stop tracking profile changes
		profileTracker.stopTracking();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Listeners are set in onResume, so they are reattached each time the screen returns.
		// Setting them again replaces the earlier ones.
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginWithFacebook();				
			}
		});
		
		findViewById(R.id.linkLabel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPrivacy();
			}
		});

		findViewById(R.id.privacyLabel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPrivacy();
			}
		});

	}
}
