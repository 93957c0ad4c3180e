/*
 * Checks the smaller screens and services one at a time: the page search WebView's settings, the
 * page list's visible list and title, Firebase messages turning into an alert on the feed, the
 * token-refresh log line, and package-stopped detection against packages installed into the shadow
 * package manager. Services are created and given one start command directly. The main looper is
 * then idled, so any posted UI work runs before the assertions.
 */
package com.ixtevio.trollmonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.common.util.b_2;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtevio.trollmonkey.activities.FeedActivity;
import com.ixtevio.trollmonkey.activities.PageListActivity;
import com.ixtevio.trollmonkey.activities.PageSearchActivity;
import com.ixtevio.trollmonkey.utils.FirebaseIDService;
import com.ixtevio.trollmonkey.utils.TMFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import tk.gagbro.R;

public class ScreensTest extends AppTest {

    @Test
    public void pageSearchWebViewRunsJavaScriptAndZooms() {
        PageSearchActivity activity = Robolectric.setupActivity(PageSearchActivity.class);
        WebSettings settings = ((WebView) activity.findViewById(R.id.page_search_web_view)).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getBuiltInZoomControls());
    }

    @Test
    public void pageListShowsItsListAndTitle() {
        PageListActivity activity = Robolectric.setupActivity(PageListActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.added_pages_listview).getVisibility());
        assertTrue(text(activity.getWindow().getDecorView()).contains("Photo Feed\n"));
    }

    @Test
    public void pushMessageShowsAsAlertOnFeed() throws Exception {
        // no feed screen yet, then a data-only message: nothing to show
        FeedActivity.instance = null;
        // Sent while FeedActivity.instance is null, so there is no screen to alert on.
        push(new Intent().putExtra(RemoteMessage.EXTRA_TITLE, "News"));
        feed("user-token");
        push(new Intent().putExtra(RemoteMessage.EXTRA_FROM, "sender"));
        assertEquals("", dialogText());
        // Only a message carrying both a title and a body is expected to show, with title then
        // body as the dialog's first lines.
        push(new Intent().putExtra(RemoteMessage.EXTRA_TITLE, "News")
                .putExtra(RemoteMessage.EXTRA_BODY, "New photos").putExtra(RemoteMessage.EXTRA_FROM, "sender"));
        assertTrue(dialogText(), dialogText().startsWith("News\nNew photos\n"));
    }

    private static void push(Intent message) {
        // startCommand with flags 0 and start id 1 hands the intent to the service as a single
        // delivery.
        Robolectric.buildService(TMFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Idling runs the UI work the service posted to the main thread, so dialogText can see the
        // alert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tokenRefreshLogsToken() {
        Robolectric.buildService(FirebaseIDService.class).create().startCommand(0, 1);
        // The expected line is built from FirebaseInstanceId's current token and must be the first
        // entry logged under the FirebaseIDService tag.
        assertEquals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken(),
                ShadowLog.getLogsForTag("FirebaseIDService").get(0).msg);
    }

    @Test
    public void packageStoppedOnlyWhenInstalledAndMarkedStopped() {
        // One stopped and one running package cover both flag states, and app.missing is never
        // installed.
        install("app.stopped", ApplicationInfo.FLAG_STOPPED);
        install("app.running", 0);
        assertTrue(b_2.isPackageStopped(app(), "app.stopped"));
        assertFalse(b_2.isPackageStopped(app(), "app.running"));
        assertFalse(b_2.isPackageStopped(app(), "app.missing"));
    }

    private static void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        // The flags under test live on the ApplicationInfo, so it is attached to the PackageInfo
        // before installing.
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
