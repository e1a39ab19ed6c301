// Stand-in for Flying Sticker StickerView: a FrameLayout drawing draggable stickers over its children, savable as a PNG.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<DrawableSticker> stickers = new ArrayList<>();
    private DrawableSticker picked;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the real StickerView stops stickers moving when locked.
     */
    public void setLocked(boolean locked) {
    }

    public void setConstrained(boolean constrained) {
    }

    /**
     * Empty here; the real one adds delete, zoom and flip icons.
     */
    public void configDefaultIcons() {
    }

    public void addSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableSticker s : stickers) {
            canvas.save();
            canvas.translate(s.x, s.y);
            s.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            picked = null;
            for (DrawableSticker s : stickers) {
                if (s.drawable.getBounds().contains((int) (e.getX() - s.x), (int) (e.getY() - s.y))) {
                    picked = s;
                }
            }
        }
        return picked != null;
    }

    /**
     * Only drags here; the real view also scales and rotates stickers with two fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (picked == null) {
            return super.onTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            picked.x += e.getX() - lastX;
            picked.y += e.getY() - lastY;
            invalidate();
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
