/*
 * Hosts the feed screen. onCreate stores the activity in the static instance, prepares an
 * interstitial that reloads after each close, registers a logout receiver that finishes the
 * screen, and sends an analytics screen view. Menu items open settings or page search, or start
 * app sharing. onStart drives the rate-this-app prompt. Other classes reach the screen through
 * getActivity() and call showInterstitial() or showMessage().
 */
package com.ixtevio.trollmonkey.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixtevio.trollmonkey.app.TrollMonkeyApplication;
import com.ixtevio.trollmonkey.utils.AppUtils;
import com.ixtevio.trollmonkey.utils.FeedFetcher;
import com.kobakei.ratethisapp.RateThisApp;

import tk.gagbro.R;

public class FeedActivity extends AppCompatActivity {

	/**
	 * Assigned at the start of onCreate and never cleared in onDestroy. getActivity() therefore
	 * returns the most recently created FeedActivity, or null before the first one exists.
	 */
	public static Context instance;
    InterstitialAd interstitialAd;
	private BroadcastReceiver logoutReceiver;

	public static Context getActivity() {

		return instance;
	}

	private void openSettings() {
		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);
	}

	private void openPageSearch() {
		Intent i = new Intent(this, PageSearchActivity.class);
		startActivity(i);
	}


	private void loadAd() {

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("A631C869E6EBE0B237712C50D4BA0E9E").build();
		interstitialAd.loadAd(adRequest);
	}


	/**
	 * Posting to the UI thread lets callers on background threads use this. The alert is shown on
	 * the static instance, which is not necessarily this object.
	 */
	public void showMessage(final String title, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.showAlert(FeedActivity.instance, title, message);
			}
		});
	}

	/**
	 * Nothing happens while a request is still loading or has failed. After a shown ad is closed,
	 * the listener starts the next loadAd().
	 */
	public void showInterstitial () {

		if(interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so getActivity() already returns this activity during the
		// superclass's creation work.
		instance = this;

		super.onCreate(savedInstanceState);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // loadAd runs from this listener's onAdClosed() as well as once at creation, so a new request
        // follows each such callback.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });

        loadAd();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixtevio.ACTION_LOGOUT");
		// Every screen registered for com.ixtevio.ACTION_LOGOUT finishes when that action is
		// broadcast.
		registerReceiver(logoutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		}, filter);

		setContentView(R.layout.activity_feed_list);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
		}
		
		Tracker t = ((TrollMonkeyApplication) getApplication()).getTracker();
		t.setScreenName("FeedView");
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_feed, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// result stays true for the three handled ids. Any other id falls through to the
		// superclass and takes its answer.
		boolean result = true;
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			openSettings();
		} else if (id == R.id.action_share_app) {
			FeedFetcher.shareApp(this);
		} else if (id == R.id.action_page_settings) {
			openPageSearch();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate. Without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

    @Override
	protected void onStart() {
		
		super.onStart();
        // RateThisApp.onStart records this launch before showRateDialogIfNeeded decides whether
        // the prompt is due.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);

	}

}
