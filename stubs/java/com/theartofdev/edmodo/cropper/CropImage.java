// Stand-in for Android Image Cropper CropImage: starts CropImageActivity for a Uri and reads back its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    private final Uri source;

    private CropImage(Uri source) {
        this.source = source;
    }

    public static CropImage activity(Uri source) {
        return new CropImage(source);
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(source), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Never null here, unlike the library, which gives null for a null Intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data);
    }

    public static class ActivityResult {
        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        public Uri getUri() {
            return data.getData();
        }
    }
}
