/*
 * Follows the page id file across app starts. The Application's own start is expected to have
 * fetched the remote config. The file is then deleted to see the bundled asset restore it with no
 * fetch. Finally, the saved timestamp is pushed back to force a new fetch. pageIds reads the file
 * from the app's data directory, or returns empty when it is absent.
 */
package com.ixtevio.trollmonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtevio.trollmonkey.utils.AppUtils;

import org.junit.Test;

import java.io.File;

import tk.gagbro.R;

public class StartTest extends AppTest {

    private static String pageIds() throws Exception {
        File file = new File(app().getApplicationInfo().dataDir, app().getString(R.string.page_id_file_name));
        return file.exists() ? AppUtils.readFile(file.getPath()) : "";
    }

    @Test
    public void startSeedsThePageListAndFetchesTheConfigWhenNeverFetchedOrStale() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences(app().getString(R.string.shared_pref_name), Context.MODE_PRIVATE);
        String stamp = app().getString(R.string.last_updated_timestamp);
        String asset = AppUtils.readStream(app().getAssets().open(app().getString(R.string.page_id_file_name)));
        // never fetched: the start fetched it, and its ids replaced the asset's
        await(() -> prefs.contains(stamp));
        assertTrue(pageIds().contains("\"1001\"") && pageIds().contains("(remote)"));

        // fresh: the asset seeds a missing file, and nothing is fetched
        new File(app().getApplicationInfo().dataDir, app().getString(R.string.page_id_file_name)).delete();
        AppUtils.syncPageIds();
        // Gives any background fetch that did start time to overwrite the file before it is
        // compared with the asset.
        Thread.sleep(1000);
        assertEquals(asset, pageIds());

        // stale: fetched again
        prefs.edit().putLong(stamp, System.currentTimeMillis() - 80000 * 1000L).commit();
        AppUtils.syncPageIds();
        await(() -> pageIds().contains("(remote)"));
    }
}
