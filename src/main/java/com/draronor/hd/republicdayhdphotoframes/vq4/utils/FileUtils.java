package com.draronor.hd.republicdayhdphotoframes.vq4.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    // The app's folder in the public Pictures directory.
    public static File getSaveDir(String folder) {
        // Only names the folder; createSaveFile is what makes it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
    }

    // A new image file in Pictures/<folder>, or null when it can't be made.
    public static File createSaveFile(Context context, String folder) {
        File dir = getSaveDir(folder);
        // Made only when missing; if mkdirs fails the caller gets null, not a file it can't write.
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try {
            // createNewFile is false when the name already exists, e.g. two saves in the same
            // millisecond; that also gives null.
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    // The uri is a plain file path.
    public static void setWallpaper(Context context, Uri uri) {
        try {
            WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } catch (IOException e) {
            Log.e("Wallpaper Error ", e.getMessage());
        }
    }

    public static void shareImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    // The media scanner adds a new file to the media store and removes a deleted one.
    public static void updateMediaStore(Context context, String path, boolean deleted) {
        // scanFile works in the background, so the media store may not have changed yet when this
        // returns.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
