// Stand-in for Facebook Audience Network AdView: an empty banner view; loadAd() loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * Loads nothing, unlike the real banner.
     */
    public void loadAd() {
    }
}
