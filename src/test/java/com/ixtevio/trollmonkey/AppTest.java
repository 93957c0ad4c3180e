/*
 * Shared base for the Robolectric suites. StandInServer starts once per class. Before every test,
 * the Graph URL override, the Facebook login and the Picasso singleton are cleared, so each test
 * starts signed out with fresh state. Subclasses use the static helpers to go offline, wait on
 * background work, open a signed-in feed and read the visible text of screens and dialogs.
 */
package com.ixtevio.trollmonkey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.ixtevio.trollmonkey.activities.FeedActivity;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;
import tk.gagbro.R;

/** The app under Robolectric, with the stand-in server answering and nobody signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startIfNeeded();
    }

    @Before
    public void signOut() throws Exception {
        // A test that points facebook.graph.url elsewhere would otherwise carry that override into
        // the next test.
        System.clearProperty("facebook.graph.url");
        com.facebook.login.LoginManager.getInstance().logOut();
        // a new Picasso for each test: Robolectric drops the old one's pending messages between tests
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void offline() {
        // A null active network makes getActiveNetworkInfo return null, which
        // NetworkUtils.shouldLoadHighRes reads as no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done: Graph batches, Picasso and Retrofit answer from other threads. */
    protected static void await(Callable<Boolean> done) throws Exception {
        // Runs at most 1000 rounds, each giving 50 ms of looper time plus a 20 ms real sleep, so
        // at least 20 seconds of sleeping in all; the final assert fails the test if done is still
        // false.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The feed screen of a signed-in user, once its first load is shown. */
    protected static FeedActivity feed(String token) throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken(token));
        FeedActivity activity = Robolectric.setupActivity(FeedActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null);
        return activity;
    }

    /** Every visible text under the view, one per line. */
    protected static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Collects text depth first in child order; a hidden parent drops its whole subtree, and
        // groups that are not TextViews add only their children's text.
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog was ever shown or the latest one was dismissed, so callers can
        // assert absence by comparing with "".
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }
}
