/*
 * Shows one image in a zoomable TouchImageView. The URL comes from the launching intent's imageURL
 * extra, and Picasso loads it with the feed placeholder shown while loading and on error. A
 * receiver registered in onCreate and removed in onDestroy finishes the screen when
 * com.ixtevio.ACTION_LOGOUT is broadcast.
 */
package com.ixtevio.trollmonkey.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.ixtevio.trollmonkey.views.TouchImageView;

import tk.gagbro.R;

public class ImageSliderActivity extends AppCompatActivity {

    private BroadcastReceiver logoutReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixtevio.ACTION_LOGOUT");
        registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        }, filter);

        setContentView(R.layout.activity_image_slider);

        TouchImageView imageView = (TouchImageView) findViewById(R.id.photo_view);

        Bundle extras = getIntent().getExtras();

        // With no extras at all, no load starts and the view keeps whatever the layout gave it.
        if (extras != null) {
            String imageURL = extras.getString("imageURL");
            Picasso.with(this).load(imageURL).placeholder(R.drawable.feed_placeholder).error(R.drawable.feed_placeholder).into(imageView);
        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }
}
