// Stand-in for Android Image Cropper CropImage: starts CropImageActivity for a Uri and reads back its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    private final Uri source;

    private CropImage(Uri source) {
        this.source = source;
    }

    public static CropImage activity(Uri source) {
        return new CropImage(source);
    }

    public void a(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(source), 203);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data);
    }

    public static class ActivityResult {
        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        public Uri b() {
            return data.getData();
        }
    }
}
