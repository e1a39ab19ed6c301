package com.draronor.hd.republicdayhdphotoframes.vq4;

import android.graphics.Bitmap;

// Holds the photo being edited, handed from the crop result to EditActivity.
public class ImageHolder {
    /**
     * Static, so one image is shared app-wide; setting it replaces the previous one for every
     * reader.
     */
    public static Bitmap image;
}
