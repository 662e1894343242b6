/*
 * Pinch zoom through ScaleGestureDetector: each scale step multiplies the current scale by the
 * gesture factor, clamps it to 1..4 and applies it as view scale around the focus point.
 */
package com.fenrilio.helper.photo;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** ImageView that zooms (1x to 4x) around the pinch point. */
public class PhotoView extends ImageView {

    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // At 3.5x a factor of 1.2 gives 4.2, clamped to 4.
                float scale = Math.max(1, Math.min(4, getScaleX() * d.getScaleFactor()));
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            // With two fingers down, the parent, such as a pager, may not take the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        // Returning true keeps the rest of the touch stream coming here.
        return true;
    }
}
