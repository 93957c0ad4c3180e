/*
 * Drives the feed screen end to end with a signed-in token: listing and order, paging on scroll
 * and pull-to-refresh, and opening an image into TouchImageView and pinching it. It also covers
 * opening, saving and sharing posts, the share-app prompt, the menu, and the offline and
 * failing-server errors. Small helpers reach the list, its FeedFragment and a freshly built row.
 * started waits until the activity has launched something, since many clicks start an activity
 * only after background work ends.
 */
package com.ixtevio.trollmonkey.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.ixtevio.trollmonkey.AppTest;
import com.ixtevio.trollmonkey.adapters.FeedAdapter;
import com.ixtevio.trollmonkey.fragments.FeedFragment;
import com.ixtevio.trollmonkey.models.Feed;
import com.ixtevio.trollmonkey.views.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import tk.gagbro.R;

public class FeedTest extends AppTest {

    private static ListView list(FeedActivity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static FeedFragment fragment(FeedActivity activity) {
        return (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.feedFragment);
    }

    private static View row(FeedActivity activity, int position) {
        // Builds a new row view on each call instead of reading a visible child, so getView's side
        // effects, such as the share prompt, run on demand.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static Intent started(FeedActivity activity) throws Exception {
        Intent[] next = new Intent[1];
        // The array carries the first non-null intent out of the lambda; once one is found,
        // short-circuiting stops further getNextStartedActivity calls, each of which would consume
        // a later intent.
        await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void showsEveryPageNewestFirstWithoutShortServicePosts() throws Exception {
        FeedActivity activity = feed("user-token");
        ListAdapter rows = list(activity).getAdapter();
        // 5 pages of 20, less the service page's "ok", "lol" and empty caption
        assertEquals(97, rows.getCount());
        for (int i = 1; i < rows.getCount(); i++) {
            Feed feed = (Feed) rows.getItem(i);
            // Each item must be no newer by timestamp than the one before it, across all pages
            // merged.
            assertTrue(((Feed) rows.getItem(i - 1)).getTimestamp() >= feed.getTimestamp());
            // Ids starting with 1004 are the service page's posts, and those kept must be longer
            // than three characters.
            assertTrue(!feed.getId().startsWith("1004") || feed.getMessage().length() > 3);
        }
        String row = text(row(activity, 0));
        Feed first = (Feed) rows.getItem(0);
        // A row shows the message on its own line, the author after " by ", the like count after
        // two spaces, and a comments label.
        assertTrue(row, row.contains(first.getMessage() + "\n") && row.contains(" by " + first.getFromName())
                && row.contains("  " + first.getLikeCount() + " likes") && row.contains(" comments"));
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
    }

    @Test
    public void scrollingNearTheEndAppendsNextPhotosAndPullingRefreshesFromTheNewest() throws Exception {
        FeedActivity activity = feed("user-token");
        ListView list = list(activity);
        ListAdapter firstLoad = list.getAdapter();
        // Reports first visible 80 with 10 visible out of 97, near enough the end that the next
        // photos are expected to be appended.
        fragment(activity).onScroll(list, 80, 10, 97);
        await(() -> list.getAdapter().getCount() > 97);
        // each page goes on after its own cursor: 5 + 5 + 5 + 4 (a short "wow" dropped) + 1 more, none twice
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Feed) list.getAdapter().getItem(i)).getId());
        }
        // 117 distinct ids is 97 plus 20 new ones, so no photo appears twice.
        assertEquals(117, ids.size());

        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called just as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeContainer))).onRefresh();
        await(() -> list.getAdapter() != firstLoad);
        // A refresh starts over from the newest: the count returns to the first load's 97, with
        // the same item first.
        assertEquals(97, list.getAdapter().getCount());
        assertEquals(((Feed) firstLoad.getItem(0)).getId(), ((Feed) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void tappingARowShowsItsImageToZoom() throws Exception {
        FeedActivity activity = feed("user-token");
        list(activity).performItemClick(row(activity, 3), 3, 3);
        Intent intent = started(activity);
        // The image URL travels in the "imageURL" extra of the intent that then opens
        // ImageSliderActivity.
        assertEquals(((Feed) list(activity).getAdapter().getItem(3)).getImageUrl(), intent.getStringExtra("imageURL"));
        TouchImageView image = Robolectric.buildActivity(ImageSliderActivity.class, intent).setup().get()
                .findViewById(R.id.photo_view);
        // the stand-in's images are 64 pixels wide, the placeholder is not
        await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        float[] fitted = new float[9], zoomed = new float[9];
        image.getImageMatrix().getValues(fitted);
        // Two fingers 200 apart go down, then spread to 250 and to 500; even if the first move
        // only begins the gesture, the second doubles the span, so the zoom must pass 1.5 times
        // the fit.
        touch(image, MotionEvent.ACTION_DOWN, 200);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action bits marks the second
        // finger landing.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        touch(image, MotionEvent.ACTION_MOVE, 250);
        touch(image, MotionEvent.ACTION_MOVE, 500);
        image.getImageMatrix().getValues(zoomed);
        assertTrue(zoomed[Matrix.MSCALE_X] > fitted[Matrix.MSCALE_X] * 1.5f);
    }

    /** Two fingers at the given distance apart. */
    private static void touch(View view, int action, float distance) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            // The fingers sit symmetrically about x = 160 on y = 200: at distance 200 they are at
            // 60 and 260.
            at[i].x = 160 + (i - 0.5f) * distance;
            at[i].y = 200;
        }
        // Every event uses down time 0 and event time 10 with two pointers; meta and button state
        // are 0, x and y precision are 1, and device, edge flags, source and flags are all 0.
        view.onTouchEvent(MotionEvent.obtain(0, 10, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void openingAPostPrefersTheFacebookApp() throws Exception {
        FeedActivity activity = feed("user-token");
        String link = ((Feed) list(activity).getAdapter().getItem(0)).getLink();
        View row = row(activity, 0);
        row.findViewById(R.id.open_button).performClick();
        // Without the Facebook app installed, the open button views the post link itself.
        assertEquals(Uri.parse(link), started(activity).getData());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(app().getPackageManager()).installPackage(facebook);
        row.findViewById(R.id.likeCountTextView).performClick();
        assertEquals(Uri.parse("fb://facewebmodal/f?href=" + Uri.encode(link)), started(activity).getData());
    }

    @Test
    public void savingWritesTheImageAndScansIt() throws Exception {
        FeedActivity activity = feed("user-token");
        Feed feed = (Feed) list(activity).getAdapter().getItem(0);
        row(activity, 0).findViewById(R.id.down_button).performClick();
        // The expected file is the post id plus .jpg, inside an app_name folder under external
        // storage.
        File saved = new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name) + "/" + feed.getId() + ".jpg");
        await(() -> "Image saved to external memory. ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        // The last broadcast sent must be the media scan for exactly that file.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void sharingHandsTheImageToTheChooserWhatsappAndFacebook() throws Exception {
        FeedActivity activity = feed("user-token");
        View row = row(activity, 0);
        row.findViewById(R.id.share_button).performClick();
        // The share and WhatsApp buttons start a chooser that wraps the send intent in
        // EXTRA_INTENT, while the Facebook button starts its intent directly.
        Intent send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The stream URI must point at a non-empty file, so the image was written before it was
        // shared.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        row.findViewById(R.id.whatsapp_button).performClick();
        send = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(app().getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.fb_button).performClick();
        assertEquals("com.facebook.katana", started(activity).getPackage());
    }

    @Test
    public void theAppIsSharedFromTheMenuAndOncePromptedAtRowTwenty() throws Exception {
        FeedActivity activity = feed("user-token");
        shadowOf(activity).clickMenuItem(R.id.action_share_app);
        Intent text = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_app_text), text.getStringExtra(Intent.EXTRA_TEXT));

        // Building row 19 must not prompt; building row 20 shows the share-app alert.
        row(activity, 19);
        assertEquals("", dialogText());
        row(activity, 20);
        assertTrue(dialogText().contains(app().getString(R.string.share_app_alert_title)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(activity).getAction());
        // A new FeedAdapter over the same feeds builds row 20 again and no dialog follows, so the
        // prompt is expected only once, even across adapters.
        new FeedAdapter(activity, fragment(activity).getFeeds()).getView(20, null, list(activity));
        assertEquals("", dialogText());
    }

    @Test
    public void theMenuOpensSettingsAndPageSearch() throws Exception {
        FeedActivity activity = feed("user-token");
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), started(activity).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_page_settings);
        assertEquals(PageSearchActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNetworkError() throws Exception {
        // With no active network, the error dialog appears during setup and no adapter is ever
        // set.
        offline();
        FeedActivity activity = Robolectric.setupActivity(FeedActivity.class);
        assertTrue(dialogText().contains(app().getString(R.string.network_error)));
        assertNull(list(activity).getAdapter());
    }

    @Test
    public void everyPageFailingSaysSorryUnlessTheTokenIsRefused() throws Exception {
        // Pointing the Graph URL at localhost port 1 is expected to make every page request fail.
        System.setProperty("facebook.graph.url", "http://localhost:1");
        FeedActivity activity = Robolectric.setupActivity(FeedActivity.class);
        await(() -> dialogText().startsWith("Sorry"));
        assertNull(list(activity).getAdapter());

        // an OAuthException stops the errors: no dialog
        System.clearProperty("facebook.graph.url");
        ShadowDialog.getLatestDialog().dismiss();
        // The token "not a token" is expected to be refused with an OAuthException.
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("not a token"));
        activity = Robolectric.setupActivity(FeedActivity.class);
        FeedFragment fragment = fragment(activity);
        // Neither an error dialog nor an adapter appears in this case, so the progress dialog
        // closing is what marks the load as done.
        await(() -> !fragment.getProgressDialog().isShowing());
        assertEquals("", dialogText());
        assertNull(list(activity).getAdapter());
    }
}
