/*
 * Loads photo posts for each page id in the stored map with one batched Graph API request per
 * page, then hands the merged, sorted list to a FeedCallback. Each request is tagged with its page
 * index. Its callback fills that index in feedsByPage and afterCursors, so results land in the
 * right slot whatever order they arrive in. When the batch completes, deliverFeeds merges the
 * slots. The after cursors kept between calls let a later fetchFeeds with useCursors true load the
 * next page of each feed. The class also holds the app-sharing action that AppUtils uses.
 */
package com.ixtevio.trollmonkey.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.ixtevio.trollmonkey.activities.FeedActivity;
import com.ixtevio.trollmonkey.callbacks.FeedCallback;
import com.ixtevio.trollmonkey.models.Feed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tk.gagbro.R;

public class FeedFetcher {

    /**
     * Static, so one counter is shared by all instances; each fetchFeeds resets it to 0.
     */
    private static int failureCount = 0;
    /**
     * pageIds, afterCursors and feedsByPage are parallel lists: position i in each belongs to the
     * same page.
     */
    private ArrayList<String> pageIds;
    private ArrayList<String> afterCursors;
    private ArrayList<ArrayList<Feed>> feedsByPage;

    private FeedCallback listener;
    /**
     * Once set, handleError ignores every later error in the batch.
     */
    private boolean authFailed;

    /**
     * Logs a share event to Answers, then opens the system chooser with the app's share text as
     * plain text.
     */
    public static void shareApp(Context context) {

        Answers.getInstance().logShare(new ShareEvent().putMethod("App Share").putContentName("app share"));

        String shareBody = context.getResources().getString(R.string.share_app_text);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Best troll app");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_to)));
    }

    /**
     * Concatenates the per-page lists, sorts them by Feed's natural order and clears the slots.
     * The listener is called in finally, so it receives the list, possibly partial or empty, even
     * if merging throws. The second argument is always null.
     */
    public void deliverFeeds() {

        ArrayList<Feed> feeds = new ArrayList<Feed>();

        try {

            for (int i = 0; i < feedsByPage.size(); i++) {
                feeds.addAll(feedsByPage.get(i));
            }

            if (feeds.size() > 0) {
                Collections.sort(feeds);
            }

            feedsByPage.clear();
        } catch (Exception ex) {

        } finally {

            listener.onFeedsLoaded(feeds, null);
        }

    }

    /**
     * An OAuthException marks the batch as failed on auth and silences further handling. Other
     * errors show a dialog only once failureCount reaches the number of pages. With 3 pages, the
     * count is raised before each call, so the dialog appears on the third failure.
     */
    public void handleError(GraphResponse response) {

        if (authFailed) {
            return;
        }

        String errorType = response.getError().getErrorType();
        if (errorType != null && errorType.equalsIgnoreCase("OAuthException")) {
            authFailed = true;
        } else if (failureCount >= pageIds.size()) {
            // The dialog needs an Activity context, which is taken from FeedActivity.
            Activity activity = (Activity) FeedActivity.getActivity();
            new AlertDialog.Builder(activity).setTitle("Sorry").setMessage("Unfortunately we were not able to fetch feeds right now. Please check your internet connection. If problem persist, please logout and login again !!").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
                    .show();
        }
    }

    public void setListener(FeedCallback listener) {
        this.listener = listener;
    }

    /**
     * With useCursors false, every page starts from its first result and the cursors reset to "".
     * With true, each page continues from the after cursor saved by an earlier call.
     */
    public void fetchFeeds(Boolean useCursors, FeedCallback callback) {
        setListener(callback);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FeedActivity.getActivity());

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Context context = FeedActivity.getActivity();

        authFailed = false;
        failureCount = 0;

        pageIds = new ArrayList<String>();
        HashMap<String, String> pageMap = AppUtils.loadPageIds();
        if (pageMap != null) {
            // List order follows HashMap iteration order, and the map's keys are ignored.
            Iterator it = pageMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry) it.next();
                String pageId = pair.getValue();
                pageIds.add(pageId);
            }
        }

        if (!useCursors) {
            afterCursors = new ArrayList<String>(Collections.nCopies(pageIds.size(), ""));
        }
        // One slot per page, so set(pageIndex) works in any arrival order; a page whose request
        // fails keeps its initial empty list.
        feedsByPage = new ArrayList<ArrayList<Feed>>(Collections.nCopies(pageIds.size(), new ArrayList<Feed>()));

        GraphRequestBatch requestBatch = new GraphRequestBatch();
        // Runs once the whole batch has completed, so deliverFeeds sees every slot that succeeded.
        requestBatch.addCallback(new GraphRequestBatch.Callback() {
            @Override
            public void onBatchCompleted(GraphRequestBatch _requestBatch) {
                deliverFeeds();
            }
        });

        for (int i = 0; i < pageIds.size(); i++) {
            String feedEndpoint = "/" + pageIds.get(i) + "/photos";
            String randomHash = context.getResources().getString(R.string.random_hash);
            Bundle params = new Bundle();

            // Using summary(true) with limit(0) returns like and comment totals without the items
            // themselves.
            params.putString("fields", "images,from,link,created_time,name,likes.summary(true).limit(0),comments.summary(true).limit(0)");
            params.putString("type", "uploaded");

            // With no logged-in user, the resource string is sent as the access token instead.
            if (AccessToken.getCurrentAccessToken() == null) {
                params.putString("access_token", randomHash);
            }

            // Up to 20 photos per page in each request.
            params.putInt("limit", 20);

            Bundle completeParams = new Bundle();
            completeParams.putAll(params);

            if (useCursors && afterCursors.get(i) != null) {
                completeParams.putString("after", afterCursors.get(i));
            }

            GraphRequest pageRequest = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    feedEndpoint,
                    completeParams,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {

                            int pageIndex;

                            try {
                                // Reads back the index set by setTag, so the result goes into this
                                // page's slot.
                                pageIndex = (int) response.getRequest().getTag();
                                // A response without a data array throws here and is counted as a
                                // failure.
                                JSONArray jsonArray = response.getJSONObject().getJSONArray("data");
                                ArrayList<Feed> feeds = Feed.fromJsonArray(jsonArray);
                                feedsByPage.set(pageIndex, feeds);
                            } catch (Exception e) {
                                failureCount++;
                                handleError(response);
                                return;
                            }

                            try {
                                // If paging or its cursors are absent, the exception is swallowed
                                // and this page keeps its previous cursor.
                                JSONObject pagingJsonObj = response.getJSONObject().getJSONObject("paging");
                                if (pagingJsonObj != null) {
                                    JSONObject cursors = response.getJSONObject().getJSONObject("paging").getJSONObject("cursors");
                                    String after = cursors.getString("after");
                                    afterCursors.set(pageIndex, after);
                                }
                            } catch (Exception ex2) {
                            }

                        }
                    }
            );

            // The tag is what maps each response back to its page index.
            pageRequest.setTag(i);

            requestBatch.add(pageRequest);
        }

        // Returns immediately; the callbacks run when the responses arrive.
        requestBatch.executeAsync();
    }

}
