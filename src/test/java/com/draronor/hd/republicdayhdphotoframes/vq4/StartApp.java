/*
 * Runs MainActivity against the local HTTPS backend with the three runtime permissions already
 * granted, so the home screen opens without a permission request. The main looper is driven in
 * steps while real time passes. The visible view tree is then printed with ids, texts and image
 * markers, and the decor view is drawn into a PNG. The data folder comes from the backend.data
 * system property.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.hd.republicdayhdphotoframes.vq4.activities.MainActivity;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

// The host's part for the README's start command: serves stubs/backend-data, launches MainActivity,
// lets its loopers run, prints what the screen shows and writes target/home.png.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpsServer server = BackendServer.start(new File(System.getProperty("backend.data")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forty rounds of 100 ms give the main looper 4 s of scheduled time; each 50 ms real sleep
        // lets work on other threads finish and post back before the next round.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Sized to the decor view after layout; Bitmap.createBitmap throws if either side is 0.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory, whose target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Skips any view that is not shown, together with its whole subtree. Each line names the
     * class, then the resource id name when the id is positive, the text in quotes for a TextView,
     * and [image] for an ImageView with a drawable. Each level adds two spaces, so a shown
     * TextView with id title and text Hi one level down prints   TextView title "Hi".
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String image = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " [image]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text + image);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
