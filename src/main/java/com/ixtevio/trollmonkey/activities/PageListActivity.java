/*
 * Shows the page-list screen. It records itself in the static instance, inflates the layout, keeps
 * the added-pages ListView, colours the action bar, and sends a "Choose Pages" screen view to the
 * application's tracker.
 */
package com.ixtevio.trollmonkey.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixtevio.trollmonkey.app.TrollMonkeyApplication;

import tk.gagbro.R;

public class PageListActivity extends AppCompatActivity {

    /**
     * Looked up in onCreate; no adapter is attached to it in this class.
     */
    ListView addedPagesList;
    public static Context instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and never cleared, so it keeps pointing at the latest
        // instance.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_id_list);
        addedPagesList = (ListView) findViewById(R.id.added_pages_listview);
        // The primary colour is applied only when getSupportActionBar() returns non-null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }
        Tracker t = ((TrollMonkeyApplication) getApplication()).getTracker();
        t.setScreenName("Choose Pages");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected void onStart() {

        super.onStart();


    }
}
