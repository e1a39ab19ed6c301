// Stand-in for com.zomato.photofilters' Filter: brightness, contrast, saturation and colour overlay done natively.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private int brightness, overlay;
    private float contrast = 1, saturation = 1;

    public Filter() {
    }

    public Filter(int brightness, float contrast, float saturation, int overlay) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.overlay = overlay;
    }

    /**
     * Returns a copy; the real Filter changes the source bitmap and returns it.
     */
    public Bitmap processFilter(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        NativeImageProcessor.apply(px, w, h, brightness, contrast, saturation, overlay);
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
