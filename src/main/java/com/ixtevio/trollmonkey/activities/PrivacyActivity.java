/*
 * Shows the privacy page in a WebView, loading the URL from the privacy_web_url resource in
 * onResume, so the page reloads each time the screen comes back.
 */
package com.ixtevio.trollmonkey.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import tk.gagbro.R;

public class PrivacyActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }


    @Override
    protected void onResume() {
        super.onResume();
        WebView webView = (WebView) findViewById(R.id.privacyWebView);
        String url = getResources().getString(R.string.privacy_web_url);
        webView.loadUrl(url);
    }
}
