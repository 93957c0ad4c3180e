/*
 * Shows the page search screen around a WebView. It stores itself in the static instance, colours
 * the action bar when one exists, reports a "Search Page" screen view, and turns on JavaScript and
 * built-in zoom.
 */
package com.ixtevio.trollmonkey.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixtevio.trollmonkey.app.TrollMonkeyApplication;

import tk.gagbro.R;

public class PageSearchActivity extends AppCompatActivity {

    public static Context instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_search);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }

        Tracker t = ((TrollMonkeyApplication) getApplication()).getTracker();
        t.setScreenName("Search Page");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        WebView browser = (WebView) findViewById(R.id.page_search_web_view);
        // Only the view's settings change here; this class loads no URL into it.
        WebSettings webSettings = browser.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);

    }
}
