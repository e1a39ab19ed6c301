// Stand-in for com.zomato.photofilters' NativeImageProcessor: JNI pixel work in libNativeImageProcessor, which EditActivity loads.
package com.zomato.photofilters.imageprocessors;

public class NativeImageProcessor {
    public static native void apply(int[] px, int w, int h, int brightness, float contrast, float saturation, int overlay);
}
