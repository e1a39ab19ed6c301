// Stand-in for Flying Sticker DrawableSticker: its drawable, sized to its intrinsic size or 100px, and its position.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class DrawableSticker {
    final Drawable drawable;
    float x;
    float y;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w > 0 ? w : 100, h > 0 ? h : 100);
    }
}
