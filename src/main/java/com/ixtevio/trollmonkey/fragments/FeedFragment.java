/*
 * Shows a list of feeds under a banner ad, with pull-to-refresh and automatic paging. onCreateView
 * wires the list, ad and refresh control, then triggers the first load; loadFeeds shows a progress
 * dialog, checks the network and asks the FeedFetcher for a first or next page. The callback
 * either replaces the list and adapter or appends to the existing list, and the loading flag keeps
 * refresh and scroll-triggered loads from overlapping. Tapping an item opens the image slider with
 * the whole feed list.
 */
package com.ixtevio.trollmonkey.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixtevio.trollmonkey.activities.FeedActivity;
import com.ixtevio.trollmonkey.activities.ImageSliderActivity;
import com.ixtevio.trollmonkey.adapters.FeedAdapter;
import com.ixtevio.trollmonkey.callbacks.FeedCallback;
import com.ixtevio.trollmonkey.models.Feed;
import com.ixtevio.trollmonkey.utils.AppUtils;
import com.ixtevio.trollmonkey.utils.FeedFetcher;

import java.util.ArrayList;

import tk.gagbro.R;

public class FeedFragment extends Fragment implements AbsListView.OnScrollListener {
    private ListView listView;
    private ArrayList<Feed> feeds;
    private ProgressDialog progressDialog;
    /**
     * Paging only starts once the list holds at least this many items.
     */
    private final int scrollThreshold = 80;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True while a fetch is in flight; refreshFeeds and loadMoreFeeds skip their load while it is
     * set.
     */
    private boolean loading;
    private FeedFetcher feedLoader;

    public FeedFragment() {
        feedLoader = new FeedFetcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);

        // load ads
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // init list view
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(FeedActivity.getActivity(), ImageSliderActivity.class);
                // The clicked item's image URL and the full list go to the slider as extras; feeds
                // is set together with the adapter in the load callback, so it is filled whenever
                // there are rows to click.
                intent.putExtra("imageURL", feeds.get(position).getImageUrl());
                intent.putParcelableArrayListExtra("feedList", feeds);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(this);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

        // Created before refreshFeeds because loadFeeds shows this dialog and also uses
        // swipeRefresh, so both must be assigned before the first load.
        progressDialog = new ProgressDialog(FeedActivity.getActivity());
        refreshFeeds();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeeds();
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.darker_gray,
                android.R.color.holo_blue_dark);

        return rootView;
    }

    public void setFeeds(ArrayList<Feed> feeds) {
        this.feeds = feeds;
    }

    private void refreshFeeds() {
        if (!loading) {
            loadFeeds(false);
        }
    }

    private void loadMoreFeeds() {
        if (!loading) {
            loadFeeds(true);
        }
    }

    /**
     * loadMore true asks the fetcher for the next page to append; false reloads from the start and
     * replaces the list.
     */
    private void loadFeeds(final Boolean loadMore) {
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Without network the dialog is shown and hidden at once, the refresh spinner stops and
        // loading stays false so a later attempt can run.
        if (!AppUtils.isNetworkAvailable(this.getActivity())) {
            AppUtils.showNetworkError(this.getActivity());
            progressDialog.hide();
            swipeRefresh.setRefreshing(false);
            loading = false;
        } else {
            loading = true;
            feedLoader.fetchFeeds(loadMore, new FeedCallback() {
                public void onFeedsLoaded(ArrayList<Feed> feedList, Error error) {
                    // A null or empty result leaves the current list and adapter untouched; the
                    // dialog, spinner and loading flag are still reset below.
                    if (feedList != null && feedList.size() > 0) {
                        if (loadMore) {
                            getFeeds().addAll(feedList);
                            ((FeedAdapter)listView.getAdapter()).notifyDataSetChanged();
                        } else {
                            setFeeds(feedList);
                            listView.setAdapter(new FeedAdapter(FeedActivity.getActivity(), feedList));
                        }

                        Log.i("FetchCompleted", "FeedCount " + feedList.size());
                    }

                    getProgressDialog().hide();
                    swipeRefresh.setRefreshing(false);
                    loading = false;
                }
            });
        }
    }

    public ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public ArrayList<Feed> getFeeds() {
        return this.feeds;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With totalItemCount 100 and 10 visible rows starting at 75, 100 - 85 = 15 rows remain
        // below, under 20, so the next page is requested; starting at 65 leaves 25 and nothing
        // happens. onScroll fires often, so the loading check in loadMoreFeeds keeps this from
        // starting duplicate fetches.
        if (totalItemCount >= scrollThreshold) {
            // determine when to load more
            if (totalItemCount - (firstVisibleItem + visibleItemCount) < 20) {
                 loadMoreFeeds();
            }
        }
    }
}
