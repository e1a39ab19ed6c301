/*
 * Drives EditActivity's frame, effect and sticker menus and the frame and sticker pickers it
 * opens, with the frame and sticker stores seeded through DatabaseHelper. Served images are blue,
 * and serveRed makes one of them red, so a red pixel shows that exact item was drawn. Picker
 * results are fed back with receiveResult to check what the editor then shows, stores and lists
 * first.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.republicdayhdphotoframes.vq4.activities.*;
import com.draronor.hd.republicdayhdphotoframes.vq4.database.*;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditorToolsTest extends AppTestCase {
    /**
     * Opened on the application, so the rows saved here are the ones the activities read.
     */
    private final DatabaseHelper db = new DatabaseHelper(app());

    private EditActivity edit() {
        int[] px = new int[1600];
        // A gradient so that every pixel differs: red is column*6, green is row*6, blue is 128.
        // Pixel (9,3) is index 129, which is rgb(54,18,128).
        for (int i = 0; i < 1600; i++) px[i] = Color.rgb(i % 40 * 6, i / 40 * 6, 128);
        // Set before building, since the editor takes its photo from ImageHolder.
        ImageHolder.image = Bitmap.createBitmap(px, 40, 40, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a menu, taps its "more" button and checks that the intent targets class c; the intent
     * is returned so that the test can build that activity.
     */
    private static Intent more(EditActivity a, int menu, int more, Class<?> c) {
        click(a, menu);
        click(a, more);
        Intent i = nextStarted(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent pick(Activity m) throws Exception {
        GridView g = m.findViewById(R.id.gridview);
        assertTrue(idleUntil(() -> g.getChildCount() > 0));
        // Exactly one item: the config has two frames or two stickers, and each test stores one of
        // them beforehand.
        assertEquals(1, g.getCount());
        g.getChildAt(0).performClick();
        assertTrue(idleUntil(m::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        return shadowOf(m).getResultIntent();
    }

    private void serveRed(String name) throws Exception {
        // Renames one item's file to red.png; e.g. "f12" makes frame 12 load red.png, which is
        // written next to the blue images.
        serve(config("1.0").replace(name, "red"));
        writeImage(new File(temp.getRoot(), "data/img/red.png"), Color.RED);
    }

    private static int px(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        // 0 while the view holds no bitmap yet, such as during a download.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : 0;
    }

    private static int drawn(View v) {
        // Renders the whole view, so stickers painted by the StickerView count, and reads pixel
        // (5,5) of that render.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(5, 5);
    }

    @Test
    public void frameMenuListsStoredNewestFirstThenBuiltInsShowsTappedOneAndClosesOnBack() throws Exception {
        serveRed("f12");
        db.saveFrame(11, HOST + "f11.png");
        db.saveFrame(12, HOST + "red.png");
        EditActivity a = edit();
        ImageView frame = a.findViewById(R.id.imageFrame);
        click(a, R.id.frameClick);
        ViewGroup list = a.findViewById(R.id.thumb_recycler_view);
        // Two stored frames plus ten built-ins.
        assertEquals(12, list.getChildCount());
        System.gc(); // the thumbnails' downloads are still under way
        // Child 0 is the newest stored frame, 12, so child 1 is frame 11, which is blue.
        assertTrue(idleUntil(() -> px(list.getChildAt(1)) == Color.BLUE));
        // Child 10 is the ninth built-in after the two stored frames.
        list.getChildAt(10).performClick();
        // Drawables from the same resource share a constant state, so this shows that the built-in
        // was applied.
        assertEquals(a.getDrawable(R.drawable.image9).getConstantState(), frame.getDrawable().getConstantState());
        list.getChildAt(0).performClick();
        assertTrue(idleUntil(() -> px(frame) == Color.RED));
        click(a, R.id.effectClick);
        View effects = a.findViewById(R.id.effectLayout);
        assertTrue(effects.isShown() && !a.findViewById(R.id.framethumLayout).isShown());
        // The first back only closes the open menu; the second one finishes the activity.
        a.onBackPressed();
        assertFalse(effects.isShown() || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void moreFramesReturnsTheTappedNewFrameWhichTheEditorShowsAndListsFirst() throws Exception {
        serveRed("f12");
        db.saveFrame(11, HOST + "f11.png");
        EditActivity a = edit();
        Intent i = more(a, R.id.frameClick, R.id.more_frames, FramesActivity.class);
        Intent data = pick(Robolectric.buildActivity(FramesActivity.class, i).setup().get());
        assertEquals(HOST + "red.png", data.getStringExtra("frame"));
        // Checked before the result reaches the editor, so FramesActivity itself stored frame 12.
        assertEquals(12, db.findFrameId(12));
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, data);
        ViewGroup list = a.findViewById(R.id.thumb_recycler_view);
        // Eleven before, one stored plus ten built-ins; the returned frame makes twelve and is
        // listed first.
        assertEquals(12, list.getChildCount());
        assertTrue(idleUntil(() -> px(a.findViewById(R.id.imageFrame)) == Color.RED && px(list.getChildAt(0)) == Color.RED));
    }

    @Test
    public void moreFramesWithAllStoredShowsRelatedAppsAndOfflineOnlyToasts() throws Exception {
        serve(config("1.0"));
        db.saveFrame(11, HOST + "f11.png");
        db.saveFrame(12, HOST + "f12.png");
        // Seeds the related-app list that this test expects FramesActivity to show.
        MainActivity.relatedApps = new ArrayList<>(List.of(new MoreApp(1, "First", HOST + "a.png", "https://apps.example/first")));
        EditActivity a = edit();
        FramesActivity f = Robolectric.buildActivity(FramesActivity.class,
                more(a, R.id.frameClick, R.id.more_frames, FramesActivity.class)).setup().get();
        assertTrue(idleUntil(() -> f.findViewById(R.id.moreLayout).isShown()));
        ViewGroup apps = f.findViewById(R.id.recycler_view);
        // Both frames are stored, so the grid is empty and the related apps show instead.
        assertEquals(0, ((GridView) f.findViewById(R.id.gridview)).getCount());
        assertEquals("First", ((TextView) apps.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // With no active network, both "more" buttons must only toast. The two toasts counted are
        // theirs, and nothing is started.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(a, R.id.more_frames);
        click(a, R.id.more_stickers);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No internet connection. Turn on your internet, then try again.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
    }

    @Test
    public void effectsMenuAppliesEachOfItsSixteenFiltersToThePhoto() {
        EditActivity a = edit();
        click(a, R.id.effectClick);
        ViewGroup list = a.findViewById(R.id.effect_recycler_view);
        ImageView photo = a.findViewById(R.id.touch_imageview);
        // Sixteen filter thumbnails, tapped in order.
        assertEquals(16, list.getChildCount());
        List<Bitmap> seen = new ArrayList<>(List.of(ImageHolder.image));
        for (int i = 0; i < 16; i++) {
            list.getChildAt(i).performClick();
            Bitmap b = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // Each result is compared with the original and with every earlier result.
            for (Bitmap s : seen) assertFalse("filter " + i, b.sameAs(s));
            seen.add(b);
        }
        // seen[7] is the output of filter 6, since seen[0] is the original. Its pixel (9,3),
        // rgb(54,18,128) before, must now be gray, with equal channels.
        int p = seen.get(7).getPixel(9, 3);
        assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
    }

    @Test
    public void stickerMenuListsStoredThenBuiltInsAndAddsTheTappedSticker() throws Exception {
        serve(config("1.0"));
        db.saveSticker(21, HOST + "s21.png");
        EditActivity a = edit();
        click(a, R.id.stickerClick);
        ViewGroup list = a.findViewById(R.id.sticker_recycler_view);
        StickerView sv = a.findViewById(R.id.sticker_view);
        // One stored sticker plus ten built-ins.
        assertEquals(11, list.getChildCount());
        list.getChildAt(1).performClick();
        // Child 1, a built-in, is added at once: a touch down at (1,1) is taken by the view, which
        // the test reads as a sticker having been added.
        assertTrue(sv.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        list.getChildAt(0).performClick();
        System.gc(); // the download is still under way: the sticker must come all the same
        assertTrue(idleUntil(() -> drawn(sv) == Color.BLUE));
    }

    @Test
    public void moreStickersReturnsTheTappedNewStickerWhichTheEditorStoresAddsAndListsFirst() throws Exception {
        serveRed("s22");
        db.saveSticker(21, HOST + "s21.png");
        EditActivity a = edit();
        Intent i = more(a, R.id.stickerClick, R.id.more_stickers, StickersActivity.class);
        Intent data = pick(Robolectric.buildActivity(StickersActivity.class, i).setup().get());
        assertEquals(HOST + "red.png", data.getStringExtra("sticker"));
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, data);
        // Unlike the frame case, this is checked after the result, because the editor stores the
        // sticker when it receives it.
        assertEquals(22, db.findStickerId(22));
        ViewGroup list = a.findViewById(R.id.sticker_recycler_view);
        StickerView sv = a.findViewById(R.id.sticker_view);
        // Eleven before; the new sticker makes twelve and is listed first.
        assertEquals(12, list.getChildCount());
        assertTrue(idleUntil(() -> drawn(sv) == Color.RED && px(list.getChildAt(0)) == Color.RED));
    }
}
