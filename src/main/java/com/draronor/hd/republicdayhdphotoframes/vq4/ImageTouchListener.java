/*
 * Moves and scales a photo ImageView by editing one Matrix from touch events. A first finger down
 * starts a drag from the matrix the view shows, and a second finger more than 10 px from the first
 * switches to a pinch. Every move rebuilds the matrix from the copy saved when the gesture began.
 * After each event the matrix is written back to the view in MATRIX scale mode.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Lets the user drag the photo with one finger and pinch-zoom it with two, under the frame.
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private final ImageView photo;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spacing when the pinch began; the zoom factor is the current spacing divided by it.
     */
    private float oldDistance;
    private int mode = NONE;

    public ImageTouchListener(Context context, ImageView photo, ImageView frame) {
        this.photo = photo;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix keeps the photo where the last gesture
                // left it.
                matrix.set(photo.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Fingers closer than 10 px would give a tiny divisor, so no zoom starts and the
                // drag mode stays.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture, so moving the remaining finger does
                // nothing until a new first touch.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is from the saved matrix, not from the last move: a finger going
                    // from (10,10) to (40,25) moves the photo (30,15) in total.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Example: fingers 100 px apart at the start and 150 px apart now give 1.5,
                    // scaled about the midpoint saved at the start.
                    float scale = spacing(event) / oldDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
        }
        photo.setScaleType(ImageView.ScaleType.MATRIX);
        photo.setImageMatrix(matrix);
        // Consuming every event keeps the later move and up events coming to this listener.
        return true;
    }
}
