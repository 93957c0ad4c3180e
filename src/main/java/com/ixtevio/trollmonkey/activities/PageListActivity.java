package com.ixtevio.trollmonkey.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.f;
import com.ixtevio.trollmonkey.app.TrollMonkeyApplication;

import tk.gagbro.R;

public class PageListActivity extends AppCompatActivity {

    ListView addedPagesList;
    public static Context instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Published before super.onCreate, so the static instance is already set during creation.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_id_list);
        addedPagesList = (ListView) findViewById(R.id.added_pages_listview);
        // The primary colour is applied only when g() returns non-null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        }
        f t = ((TrollMonkeyApplication) getApplication()).getTracker();
        t.a("Choose Pages");
        t.a(new d_2.b_2().a());

    }

    @Override
    protected void onStart() {

        super.onStart();


    }
}
