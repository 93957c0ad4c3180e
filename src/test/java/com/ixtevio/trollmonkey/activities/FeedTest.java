package com.ixtevio.trollmonkey.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.ixtevio.trollmonkey.AppTest;
import com.ixtevio.trollmonkey.models.Feed;

import org.junit.Test;

import tk.gagbro.R;

public class FeedTest extends AppTest {

    @Test
    public void showsEveryPageNewestFirstWithoutShortServicePosts() throws Exception {
        FeedActivity activity = feed("user-token");
        ListView list = activity.findViewById(R.id.listView);
        ListAdapter rows = list.getAdapter();
        // 5 pages of 20, less the service page's "ok", "lol" and empty caption
        assertEquals(97, rows.getCount());
        for (int i = 1; i < rows.getCount(); i++) {
            Feed feed = (Feed) rows.getItem(i);
            assertTrue(((Feed) rows.getItem(i - 1)).getTimestamp() >= feed.getTimestamp());
            assertTrue(!feed.getId().startsWith("1004") || feed.getMessage().length() > 3);
        }
        String row = text(rows.getView(0, null, list));
        Feed first = (Feed) rows.getItem(0);
        assertTrue(row, row.contains(first.getMessage() + "\n") && row.contains(" by " + first.getFromName())
                && row.contains("  " + first.getLikeCount() + " likes") && row.contains(" comments"));
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
    }
}
