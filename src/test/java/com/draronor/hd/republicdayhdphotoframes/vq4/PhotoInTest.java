/*
 * Robolectric tests that follow a photo from the gallery or the camera, through the crop screen,
 * into the editor, and check the editor's drag and pinch handling. Each flow runs in a fixed
 * order: a click starts a request, started takes that request and checks its code, gallery or
 * camera supplies the image that request asks for, and crop hands the result back, runs
 * CropImageActivity on the follow-up request and returns its result too. The static
 * ImageHolder.image is the shared hand-off: crop waits for it, showsImage compares it with the
 * ImageView, and one test sets it directly.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.view.MotionEvent.*;
import android.widget.*;

import com.draronor.hd.republicdayhdphotoframes.vq4.activities.EditActivity;
import com.draronor.hd.republicdayhdphotoframes.vq4.activities.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhotoInTest extends AppTestCase {

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Finds a drawer item by its visible text; get(0) throws when no view under nav_view matches,
     * so a renamed item fails at once.
     */
    private static View nav(Activity a, String title) {
        ArrayList<View> v = new ArrayList<>();
        a.findViewById(R.id.nav_view).findViewsWithText(v, title, View.FIND_VIEWS_WITH_TEXT);
        return v.get(0);
    }

    private static Intent started(Activity a, int request) {
        // Each call takes the next pending startActivityForResult, so calls must follow the order
        // in which the app started them.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, r.requestCode);
        return r.intent;
    }

    // Feeds the request's result, then the crop screen's; the cropped image reaches ImageHolder.
    private static void crop(Activity a, Intent request, Intent data, int color) throws Exception {
        // Cleared first so that the wait below ends only on this round's image, not on one left
        // over from an earlier round in the same test.
        ImageHolder.image = null;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        // The pick or capture result must make the app start the crop screen with request code
        // 203, and that intent is then used to build CropImageActivity.
        Intent c = started(a, 203);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, c).setup().get();
        // The crop screen's own result code and intent go back unchanged, as if it had finished.
        shadowOf(a).receiveResult(c, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The image may be set only after the result is handled, so the test waits for it instead
        // of checking at once.
        assertTrue(idleUntil(() -> ImageHolder.image != null));
        // Each round writes a different color (RED, then GREEN), so the pixel at (20, 20) shows
        // that the image came from this round's file.
        assertEquals(color, ImageHolder.image.getPixel(20, 20));
    }

    private void gallery(Activity a, int color) throws Exception {
        // Request code 1 is the gallery pick; the camera uses 2.
        Intent pick = started(a, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery app answers with the picked item's Uri as data; here that is a file Uri of a
        // freshly written image.
        crop(a, pick, new Intent().setData(Uri.fromFile(writeImage(temp.newFile(), color))), color);
    }

    private static void camera(Activity a, int color) throws Exception {
        Intent capture = started(a, 2);
        // The camera request names the output Uri; the test writes the image there itself, as a
        // camera app would, and returns no data intent, so the app has to read the file from that
        // Uri.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(out.getPath()), color);
        crop(a, capture, null, color);
    }

    private static void showsImage(Activity a) {
        ImageView p = a.findViewById(R.id.touch_imageview);
        // assertSame: the ImageView must show the very bitmap held in ImageHolder, not a copy.
        assertSame(ImageHolder.image, ((BitmapDrawable) p.getDrawable()).getBitmap());
    }

    private static void editorShowsImage(Activity a) {
        // After the crop, the next started activity must be the editor.
        Intent e = nextStarted(a);
        assertEquals(EditActivity.class.getName(), e.getComponent().getClassName());
        showsImage(Robolectric.buildActivity(EditActivity.class, e).setup().get());
    }

    @Test
    public void galleryButtonAndNavItemBringPhotoIntoEditor() throws Exception {
        grantPermissions();
        MainActivity a = main();
        // The button here and the Gallery drawer item below must lead through the same flow; the
        // two colors prove that the second run brought its own image.
        a.findViewById(R.id.img_gallery).performClick();
        gallery(a, Color.RED);
        editorShowsImage(a);
        nav(a, "Gallery").performClick();
        gallery(a, Color.GREEN);
        editorShowsImage(a);
    }

    @Test
    public void cameraButtonAndNavItemBringPhotoIntoEditor() throws Exception {
        grantPermissions();
        MainActivity a = main();
        a.findViewById(R.id.img_camera).performClick();
        camera(a, Color.RED);
        editorShowsImage(a);
        nav(a, "Camera").performClick();
        camera(a, Color.GREEN);
        editorShowsImage(a);
    }

    @Test
    public void withoutPermissionsAsksAndOpensNothing() {
        // Without grantPermissions, MainActivity starts a permission request as it opens, and that
        // first started intent is the one answered in the loop.
        MainActivity a = main();
        Intent r = nextStarted(a);
        for (View v : new View[]{a.findViewById(R.id.img_camera), a.findViewById(R.id.img_gallery), nav(a, "Camera"), nav(a, "Gallery")}) {
            // Before each tap the previous request is answered with RESULT_CANCELED, so the app
            // sees a refusal every time.
            shadowOf(a).receiveResult(r, Activity.RESULT_CANCELED, null);
            v.performClick();
            // The tap must start a new permission request rather than the camera or the picker; r
            // keeps it so that the next pass can answer it.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, (r = nextStarted(a)).getAction());
            // Nothing else may be started by the same tap.
            assertNull(nextStarted(a));
            assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        }
    }

    /**
     * Builds one pointer per (x, y) pair, with ids 0, 1 and so on: four floats give two pointers,
     * and an odd last value is ignored.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are 0;
        // x and y precision are 1.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void editorMovesScalesAndReplacesPhoto() throws Exception {
        grantPermissions();
        // Setting ImageHolder.image directly opens the editor without going through pick and crop.
        ImageHolder.image = BitmapFactory.decodeFile(writeImage(temp.newFile(), Color.BLUE).getPath());
        EditActivity e = Robolectric.buildActivity(EditActivity.class).setup().get();
        ImageView p = e.findViewById(R.id.touch_imageview);
        showsImage(e);
        p.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        p.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        p.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));
        // A one-finger drag from (10, 10) to (30, 50) must shift the image by (20, 40) and do
        // nothing else.
        Matrix m = new Matrix();
        m.setTranslate(20, 40);
        assertEquals(m, p.getImageMatrix());
        p.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A second finger goes down at pointer index 1, so the fingers rest at (100, 100) and
        // (200, 100), 100 apart.
        p.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        p.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // The fingers spread to (50, 100) and (250, 100), 200 apart, which gives a scale of 200 /
        // 100 = 2 about their midpoint (150, 100), applied after the earlier shift.
        m.postScale(2, 2, 150, 100);
        assertEquals(m, p.getImageMatrix());
        // Item 0 of the photo dialog is the camera and item 1 the gallery; either way the new
        // image must replace the photo in this same editor.
        for (int item = 0; item < 2; item++) {
            e.findViewById(R.id.photoSelectClick).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            if (item == 0) camera(e, Color.RED);
            else gallery(e, Color.GREEN);
            showsImage(e);
        }
    }
}
