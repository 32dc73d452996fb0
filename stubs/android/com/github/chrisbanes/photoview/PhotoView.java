package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView (com.github.chrisbanes.photoview, not served): an ImageView that fits its
 * picture in the middle and that the user zooms with two fingers, between 1x and {@link #MAX_SCALE}, around the pinch's focus.
 * A single tap is a click (its click listener runs), as the library's own taps are. While it is
 * disabled it ignores touches, as the app's crop toggle expects.
 */
public class PhotoView extends AppCompatImageView {
    public static final float MAX_SCALE = 3f;

    private final Matrix fit = new Matrix();
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;
    private final GestureDetector taps;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                setScale(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** The current zoom, 1 for the picture as laid out. */
    public float getScale() {
        return scale;
    }

    /** Zooms to {@code value} (kept between 1 and {@link #MAX_SCALE}) around the point (x, y). */
    public void setScale(float value, float x, float y) {
        float next = Math.max(1f, Math.min(MAX_SCALE, value));
        zoom.postScale(next / scale, next / scale, x, y);
        scale = next;
        if (scale == 1f) zoom.reset();
        show();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        show();
        return changed;
    }

    private void show() {
        if (getDrawable() != null && getWidth() > 0) {
            fit.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        Matrix shown = new Matrix(fit);
        shown.postConcat(zoom);
        setImageMatrix(shown);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        detector.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}
