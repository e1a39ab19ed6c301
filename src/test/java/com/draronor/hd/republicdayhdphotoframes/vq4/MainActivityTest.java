/*
 * Checks MainActivity against the local backend. It covers what the activity stores from the
 * config, the related-app list, the update prompt, the drawer and its links, the exit screen and
 * the interstitial count, plus the offline and non-JSON cases. Started activities are read back
 * from Robolectric's queue and dialogs from ShadowDialog. Waits go through idleUntil, idle or
 * settle.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.republicdayhdphotoframes.vq4.activities.ExitActivity;
import com.draronor.hd.republicdayhdphotoframes.vq4.activities.MainActivity;
import com.draronor.hd.republicdayhdphotoframes.vq4.activities.ViewAlbumActivity;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {
    /**
     * The app's store page, built from its package name; MORE matches app_more_link in the config.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.draronor.hd.republicdayhdphotoframes.vq4";
    private static final String MORE = "https://more.example/apps";

    @Test
    public void startsWithCameraGalleryAndAlbumButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.img_camera, R.id.img_gallery, R.id.img_album}) {
            View button = activity.findViewById(id);
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
    }

    private MainActivity online(String version) throws Exception {
        serve(config(version));
        grantPermissions();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two children means both related apps of the config are listed, so the fetch has
        // finished.
        assertTrue(idleUntil(() -> list(a).getChildCount() == 2));
        return a;
    }

    private static ViewGroup list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static String title(ViewGroup list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString();
    }

    private static void tap(Activity a, int id, String text) {
        ArrayList<View> v = new ArrayList<>();
        // Flag 3 combines FIND_VIEWS_WITH_TEXT and FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so the
        // toolbar's drawer button is found by its description.
        a.findViewById(id).findViewsWithText(v, text, 3);
        // get(0) throws when nothing matched, which fails the test.
        v.get(0).performClick();
    }

    private static void openDrawer(Activity a) {
        tap(a, R.id.toolbar, a.getString(R.string.navigation_drawer_open));
    }

    private static String opened(Activity a) {
        // Data uri of the next started intent; it throws a NullPointerException when nothing was
        // started.
        return nextStarted(a).getDataString();
    }

    private static boolean blue(Drawable d) {
        // Null until the image arrives.
        if (d == null) return false;
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 40, 40);
        d.draw(new Canvas(b));
        // The centre pixel of the drawable, drawn at 40x40.
        return b.getPixel(20, 20) == Color.BLUE;
    }

    private static void idle() throws Exception {
        // The condition holds at once, so this is a single 100 ms looper step.
        idleUntil(() -> true);
    }

    private static void settle() throws Exception {
        // AsyncTask's serial executor runs tasks one at a time. Once this empty task has run, a
        // fetch started earlier with execute() has finished its background part. idle then runs
        // its onPostExecute on the main looper. Used where there is no change on screen to wait
        // for.
        FutureTask<Void> f = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(f);
        f.get();
        idle();
    }

    @Test
    public void onlineStoresSettingsListsAppsAndLoadsHeader() throws Exception {
        MainActivity a = online("1.0");
        SharedPreferences p = a.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE);
        // Maps config to prefs: the admob banner, native and interstitial ids land under the fb_
        // keys, followed by ad_count, the more-apps link and the header url HOST + "head.png".
        assertEquals("b n i 3 " + MORE + " " + HOST + "head.png", p.getString("fb_banner", "") + " " + p.getString("fb_native", "")
                + " " + p.getString("fb_interstitial", "") + " " + p.getInt("ad_count", 0) + " " + p.getString("app_more_url", "")
                + " " + p.getString("header_update", ""));
        assertEquals("First", title(list(a), 0));
        assertEquals("Second", title(list(a), 1));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.connection_text).getVisibility());
        // A served version of 1.0 raises no update prompt, unlike 2.0 below.
        assertNull(ShadowDialog.getLatestDialog());
        openDrawer(a);
        ImageView header = a.findViewById(R.id.header_image);
        // The header image turns blue once it has loaded from the server.
        assertTrue(idleUntil(() -> blue(header.getDrawable())));
    }

    @Test
    public void offlineShowsNoConnectionAndFetchesNothing() throws Exception {
        serve(config("2.0"));
        // Version 2.0 is served, but with no network no fetch runs, so there is no prompt and no
        // settings.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.connection_text).getVisibility());
        assertFalse(a.getSharedPreferences("QuickFrameShared", Context.MODE_PRIVATE).contains("fb_banner"));
        assertNull(ShadowDialog.getLatestDialog());
        a.onBackPressed();
        ExitActivity e = Robolectric.buildActivity(ExitActivity.class, nextStarted(a)).setup().get();
        // Even offline, the exit screen shows its more-apps text.
        assertTrue(e.findViewById(R.id.moreAppText).isShown());
    }

    @Test
    public void configNotJsonLeavesAnEmptyList() throws Exception {
        // Not JSON: parsing fails and no app is listed.
        serve("<html>");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(0, list(a).getChildCount());
    }

    @Test
    public void otherServerVersionPromptsUpdate() throws Exception {
        MainActivity a = online("2.0");
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The positive button opens the store page.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, opened(a));
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second launch prompts again, two dialogs in all; its negative button dismisses it and
        // opens nothing.
        assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2));
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertNull(nextStarted(b));
    }

    @Test
    public void linksOpenAppsMoreStoreAndShare() throws Exception {
        MainActivity a = online("1.0");
        // Tapping the second app's logo opens its url.
        list(a).getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("https://apps.example/second", opened(a));
        a.findViewById(R.id.moreAppText).performClick();
        assertEquals(MORE, opened(a));
        openDrawer(a);
        tap(a, R.id.nav_view, "More apps");
        assertEquals(MORE, opened(a));
        openDrawer(a);
        tap(a, R.id.nav_view, "Rate");
        assertEquals(STORE, opened(a));
        openDrawer(a);
        tap(a, R.id.nav_view, "Share");
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND carrying the app name
        // and the store link.
        Intent send = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(Intent.ACTION_SEND.equals(send.getAction()) && text.contains(a.getString(R.string.app_name)) && text.contains(STORE));
    }

    @Test
    public void drawerOpensClosesOnItemAndBackElseExits() {
        grantPermissions();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View nav = a.findViewById(R.id.nav_view);
        assertFalse(nav.isShown());
        openDrawer(a);
        assertTrue(nav.isShown());
        tap(a, R.id.nav_view, "Album");
        // Picking a drawer item closes the drawer as well as opening the screen.
        assertFalse(nav.isShown());
        assertEquals(ViewAlbumActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        openDrawer(a);
        // With the drawer open, back only closes it; the next back leaves for ExitActivity.
        a.onBackPressed();
        assertFalse(nav.isShown());
        assertNull(nextStarted(a));
        a.onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void exitListsAppsReversedOpensThemAndYesNo() throws Exception {
        MainActivity a = online("1.0");
        a.onBackPressed();
        Intent exit = nextStarted(a);
        ExitActivity e = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        idle();
        ViewGroup grid = e.findViewById(R.id.gridview);
        // The exit grid lists the related apps in reverse of the config order.
        assertEquals("Second", title(grid, 0));
        assertEquals("First", title(grid, 1));
        grid.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("https://apps.example/first", opened(e));
        e.findViewById(R.id.card_view).performClick();
        assertEquals(MORE, opened(e));
        e.findViewById(R.id.noClick).performClick();
        // No finishes only the exit screen; Yes, pressed on a fresh one built from the same
        // intent, finishes MainActivity too.
        assertTrue(e.isFinishing() && !a.isFinishing());
        e = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        e.findViewById(R.id.yesClick).performClick();
        assertTrue(e.isFinishing() && a.isFinishing());
    }

    @Test
    public void everyAdCountPlusOneClickGoesThroughTheInterstitialAndIsHandled() throws Exception {
        MainActivity a = online("1.0");
        // Four clicks with ad_count 3 in the config; every click still reaches the album.
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.img_album).performClick();
            assertEquals(ViewAlbumActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        // One dialog, showing "Loading...", was shown during those clicks and is closed by now.
        assertTrue(!d.isShowing() && shadowOf((AlertDialog) d).getMessage().equals("Loading..."));
    }
}
