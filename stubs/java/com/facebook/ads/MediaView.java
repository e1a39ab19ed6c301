// Stand-in for Facebook Audience Network MediaView: an empty view a layout can hold.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing, unlike the real view.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
