/*
 * Base class for the Robolectric tests. Each test writes a config JSON and images into a temporary
 * folder, starts the local HTTPS backend on it, and stops it afterwards. Helpers grant
 * permissions, write one-colour PNGs, pump the main looper until a condition holds, and pop the
 * intents an activity started. Tests tell sources apart by colour, since every served image is
 * blue.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

// Shared by the tests: the backend stand-in on the test's own data, permissions, images and waiting for the loopers.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Every base-url field of the config is set to this, so each served name resolves to a file
     * under data/img.
     */
    protected static final String HOST = "https://api.frames.example/img/";
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private HttpsServer server;

    // The config in the backend's shape: two related apps, two frames (11, 12) and two stickers (21, 22).
    protected static String config(String version) {
        // Single quotes keep the JSON readable. They become double quotes first, and only then is
        // each quoted "H" value swapped for HOST, so 'frames':'H' ends up as "frames" set to HOST.
        return ("{'data':{'url':{'head_img':'H','related_app_logo':'H','frames':'H','stickers':'H'},"
                + "'AppSettings':{'head_img':'head.png','admob_banner_id':'b','admob_native_id':'n','admob_interstitial_id':'i',"
                + "'ad_count':3,'app_more_link':'https://more.example/apps'},'Applications':{'version':'" + version + "'},"
                + "'RelatedApp':[{'id':1,'name':'First','logo':'a.png','url':'https://apps.example/first'},"
                + "{'id':2,'name':'Second','logo':'a.png','url':'https://apps.example/second'}],"
                + "'Frames':[{'id':11,'frame_name':'f11.png'},{'id':12,'frame_name':'f12.png'}],"
                + "'Stickers':[{'id':21,'sticker_name':'s21.png'},{'id':22,'sticker_name':'s22.png'}]}}")
                .replace('\'', '"').replace("\"H\"", "\"" + HOST + "\"");
    }

    protected void serve(String index) throws Exception {
        // Folder layout: data/index.json plus data/img/<name>.png for each image the config names.
        File dir = temp.newFolder("data");
        Files.write(new File(dir, "index.json").toPath(), index.getBytes("UTF-8"));
        File img = new File(dir, "img");
        img.mkdir();
        for (String name : new String[]{"head", "a", "f11", "f12", "s21", "s22"})
            writeImage(new File(img, name + ".png"), Color.BLUE);
        // Kept so stopServer can stop it; it stays null when a test never serves.
        server = BackendServer.start(dir);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        if (server != null) server.stop(0);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A 40x40 PNG of one colour; PNG ignores the quality value. The file is returned so that
     * callers can chain it.
     */
    protected static File writeImage(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Runs the main looper, with time for background threads, until the condition holds (10 s at most).
    protected static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // Each round moves the looper clock 100 ms, checks the condition, then sleeps 30 ms of
        // real time so background threads such as network fetches can progress. After 100 rounds
        // it returns false, so the caller's assert fails instead of hanging.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return true;
            Thread.sleep(30);
        }
        return false;
    }

    /**
     * Pops the next recorded start intent; null when none is left, which tests assert to mean
     * "nothing opened".
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
