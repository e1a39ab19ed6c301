/*
 * Robolectric tests of what happens to an edited photo: saving it from the editor, setting it as
 * wallpaper, and sharing and deleting it on the preview screen, plus the album that lists saved
 * files. editor() builds an EditActivity around a 60 x 60 red photo with a frame and a sticker
 * chosen, and has() proves that the photo reached an output by finding one pixel of the exact
 * color. dir() is the folder the editor saves into and the album reads from, so tests that fill or
 * block it rely on its state.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draronor.hd.republicdayhdphotoframes.vq4.activities.*;
import com.draronor.hd.republicdayhdphotoframes.vq4.utils.FileUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class SaveAlbumTest extends AppTestCase {

    private static File dir() {
        // Derived from the app_name string through FileUtils.getSaveDir.
        return FileUtils.getSaveDir(app().getString(R.string.app_name));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Scans every pixel for an exact match and stops at the first one; the frame and the sticker
     * may cover parts of the photo, so one matching pixel is enough. A 60 x 60 bitmap costs at
     * most 3600 reads.
     */
    private static boolean has(Bitmap b, int color) {
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == color) return true;
        return false;
    }

    private static Bitmap wallpaper() {
        // Robolectric's WallpaperManager shadow keeps the bitmap last set as the system wallpaper.
        return shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    // The red photo in the editor, with a frame and a sticker picked from its menus.
    private static EditActivity editor() {
        // A solid red photo means that any red pixel in an output traces back to it.
        ImageHolder.image = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        ImageHolder.image.eraseColor(Color.RED);
        EditActivity a = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Opens the frame menu and taps the first thumbnail, which must put a drawable on
        // imageFrame; the sticker menu's first entry is then tapped the same way, without a check.
        click(a, R.id.frameClick);
        ((ViewGroup) a.findViewById(R.id.thumb_recycler_view)).getChildAt(0).performClick();
        assertNotNull(((ImageView) a.findViewById(R.id.imageFrame)).getDrawable());
        click(a, R.id.stickerClick);
        ((ViewGroup) a.findViewById(R.id.sticker_recycler_view)).getChildAt(0).performClick();
        return a;
    }

    /**
     * Dialog button listeners run through a handler message, so the main looper is idled before
     * anything is asserted.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PreviewActivity preview(File f) {
        Intent i = new Intent(app(), PreviewActivity.class).putExtra("filepath", f.getAbsolutePath());
        return Robolectric.buildActivity(PreviewActivity.class, i).setup().get();
    }

    @Test
    public void doneSavesTheEditedPhotoAndOpensPreviewOrToastsWhenNoFileCanBeMade() throws Exception {
        EditActivity a = editor();
        // A plain file at the save folder's path keeps the folder from being made, so Done must
        // toast and start nothing; the parent is made first so that createNewFile can succeed.
        dir().getParentFile().mkdirs();
        assertTrue(dir().createNewFile());
        click(a, R.id.doneClick);
        assertEquals("the file is null", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
        // With the blocking file gone, Done can save and must open PreviewActivity on the new
        // file.
        dir().delete();
        click(a, R.id.doneClick);
        assertEquals("Saved image successfully.", ShadowToast.getTextOfLatestToast());
        Intent i = nextStarted(a);
        assertEquals(PreviewActivity.class.getName(), i.getComponent().getClassName());
        File f = new File(i.getStringExtra("filepath"));
        // The file lies directly in the save folder and still holds red from the photo.
        assertEquals(dir(), f.getParentFile());
        assertTrue(has(BitmapFactory.decodeFile(f.getPath()), Color.RED));
    }

    @Test
    public void editorAndPreviewSetTheWallpaper() throws Exception {
        click(editor(), R.id.setWallClick);
        assertTrue(has(wallpaper(), Color.RED));
        // The preview's file is green, so a green wallpaper shows that it replaced the editor's
        // red one.
        click(preview(writeImage(temp.newFile("g.png"), Color.GREEN)), R.id.wallpaperClick);
        assertTrue(has(wallpaper(), Color.GREEN));
    }

    @Test
    public void previewShowsSharesAndDeletesOnlyOnYes() throws Exception {
        File f = writeImage(temp.newFile("p.png"), Color.GREEN);
        PreviewActivity p = preview(f);
        assertNotNull(((ImageView) p.findViewById(R.id.albumimageview)).getDrawable());
        click(p, R.id.shareClick);
        // Share starts a chooser wrapping an ACTION_SEND whose stream is the previewed file's Uri.
        Intent c = nextStarted(p), s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals(Uri.fromFile(f), s.getParcelableExtra(Intent.EXTRA_STREAM));
        click(p, R.id.deleteClick);
        // No keeps both the file and the screen; Yes deletes the file, finishes the screen, shows
        // a toast and passes the path to the media scanner.
        press(BUTTON_NEGATIVE);
        assertTrue(f.exists() && !p.isFinishing());
        click(p, R.id.deleteClick);
        press(BUTTON_POSITIVE);
        assertFalse(f.exists());
        assertTrue(p.isFinishing());
        assertEquals("Delete image sucessfull.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f.getAbsolutePath()));
    }

    @Test
    public void albumFromButtonAndDrawerListsSavedImagesAndOpensOneInPreview() throws Exception {
        grantPermissions();
        // One image sits in the save folder before the album opens, so its grid must hold exactly
        // one entry.
        dir().mkdirs();
        File f = writeImage(new File(dir(), "a.png"), Color.GREEN);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.img_album);
        // The button's intent is taken before the drawer tap, so the next call returns the
        // drawer's intent, and both must name ViewAlbumActivity.
        Intent i = nextStarted(m);
        ((ViewGroup) m.findViewById(R.id.nav_view)).getChildAt(3).performClick();
        assertEquals(ViewAlbumActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(i.getComponent(), nextStarted(m).getComponent());
        ViewAlbumActivity v = Robolectric.buildActivity(ViewAlbumActivity.class, i).setup().get();
        ViewGroup g = v.findViewById(R.id.gridview);
        assertEquals(1, g.getChildCount());
        g.getChildAt(0).findViewById(R.id.frameimage).performClick();
        // The tile's click may start the preview only after more work runs, so the test waits
        // until something is started.
        assertTrue(idleUntil(() -> shadowOf(v).peekNextStartedActivity() != null));
        // The preview must receive the saved file's absolute path.
        assertEquals(f.getAbsolutePath(), nextStarted(v).getStringExtra("filepath"));
    }
}
