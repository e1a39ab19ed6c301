// Stand-in for Android Image Cropper CropImageActivity: copies the source image uncropped into a cache file and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File file = File.createTempFile("crop", ".png", getCacheDir());
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
                    OutputStream out = new FileOutputStream(file)) {
                // Whole image, no crop UI, unlike the real activity.
                BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            // Left as RESULT_CANCELED.
        }
        finish();
    }
}
