/*
 * Tests that Feed.fromJson reads images, counts, message and time from a photo object and leaves
 * some values null when fields are missing. They also test that AppUtils.getRelativeTime gives a
 * blank for empty or unparseable input and matches DateUtils for an afternoon time, and that
 * NetworkUtils.shouldLoadHighRes turns true on Wi-Fi.
 */
package com.ixtevio.trollmonkey.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;

import com.ixtevio.trollmonkey.AppTest;
import com.ixtevio.trollmonkey.utils.AppUtils;
import com.ixtevio.trollmonkey.utils.NetworkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FeedRulesTest extends AppTest {

    /**
     * Each call builds fresh JSON with fixed values, images s0 upward, and one field removed by
     * name, so a test varies one input at a time.
     */
    private static Feed feed(int images, String without) throws Exception {
        JSONObject json = new JSONObject("{'link':'https://app.example/p','id':'7','created_time':'2016-05-01T13:20:30+0000',"
                + "'from':{'id':'1001','name':'Page'},'likes':{'summary':{'total_count':4}},'comments':{'summary':{'total_count':2}}}");
        json.put("images", new org.json.JSONArray());
        for (int i = 0; i < images; i++) {
            json.getJSONArray("images").put(new JSONObject().put("source", "s" + i).put("height", 10).put("width", 20));
        }
        json.remove(without);
        return Feed.fromJson(json);
    }

    @Test
    public void fromJsonTakesTheFirstImageAndAMiddleOneAsMedium() throws Exception {
        // The expected indices 0, 0 and 2 for 1, 2 and 6 images each equal (n - 1) / 2 in integer
        // division, e.g. (6 - 1) / 2 = 2.
        assertEquals("s0", feed(1, "").getMediumImageUrl());
        assertEquals("s0", feed(2, "").getMediumImageUrl());
        assertEquals("s2", feed(6, "").getMediumImageUrl());
        Feed feed = feed(6, "");
        assertEquals("s0", feed.getImageUrl());
        assertEquals(" ", feed.getMessage());
        assertEquals("4", feed.getLikeCount());
        // The Z pattern reads the +0000 offset, so the expected instant holds in any default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse("2016-05-01T13:20:30+0000").getTime(), feed.getTimestamp());
    }

    @Test
    public void fromJsonWithMissingFields() throws Exception {
        // Removing images or from leaves the id null; removing link leaves the like count null.
        assertNull(feed(0, "").getId());
        assertNull(feed(1, "link").getLikeCount());
        Feed noFrom = feed(1, "from");
        assertEquals("4", noFrom.getLikeCount());
        assertNull(noFrom.getId());
        Feed noComments = feed(1, "comments");
        assertEquals("4", noComments.getLikeCount());
        assertEquals("7", noComments.getId());
        assertEquals("2", feed(1, "likes").getCommentCount());
    }

    @Test
    public void relativeTimeOfEmptyBadAndAfternoonTimes() {
        assertEquals(" ", AppUtils.getRelativeTime(null));
        assertEquals(" ", AppUtils.getRelativeTime(""));
        assertEquals(" ", AppUtils.getRelativeTime("yesterday"));
        // the latest 12:30 UTC: an hour that a 12-hour pattern would read as 00:30
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // Formatting in UTC keeps 12 as the hour in the string whatever zone the machine uses.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        // Truncating to a whole day gives midnight UTC and 750 minutes adds 12:30; the next line
        // steps back a day if that is still ahead, e.g. now 09:00 UTC gives yesterday 12:30.
        long time = now / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS + 750 * DateUtils.MINUTE_IN_MILLIS;
        time -= time > now ? DateUtils.DAY_IN_MILLIS : 0;
        assertEquals(DateUtils.getRelativeTimeSpanString(time, now, DateUtils.SECOND_IN_MILLIS).toString(),
                AppUtils.getRelativeTime(format.format(new Date(time))));
    }

    @Test
    public void rowsLoadFullImagesOnlyOnWifi() {
        assertFalse(NetworkUtils.shouldLoadHighRes(app()));
        // Only the active network changes between the two assertions, so the true result comes
        // from the connected Wi-Fi network.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.shouldLoadHighRes(app()));
    }
}
