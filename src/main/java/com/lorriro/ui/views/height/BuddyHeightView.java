/*
 * Draws a drawable whose height follows a height in centimetres, where 250 cm equals the
 * drawable's centred fit in the view. The first onDraw switches to matrix scaling, records the
 * fitted height, puts the pivot at the bottom centre and applies userHeight. Each scale refits
 * first and then scales about that pivot, so scales never stack. applyHeightMode redraws and
 * reports userHeight to the listener, and the touch listener set in init drives the view from
 * gestures.
 */
package com.lorriro.ui.views.height;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import touch.BuddyHeightTouchListener;

public class BuddyHeightView extends AppCompatImageView {

    public final static int MODE_NONE = 0;
    public float userHeight;
    public Matrix fitMatrix;
    public Matrix scratchMatrix;
    /**
     * Scale origin; it stays at (0,0) until the first onDraw sets it to the bottom centre.
     */
    public PointF pivot;
    public float scaledHeight;
    public float lastDistance;
    /* used to scale image on first draw */
    public int layoutState;
    public Rect displayRect;

    /** listener for image view changes */
    public interface HeightListener {
        void onHeightChanged(float height);
        void onTouchReleased();
    }

    public HeightListener listener;

    public BuddyHeightView(Context context) {
        super(context);
        init();
    }

    public BuddyHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init(){
        this.userHeight = 152f;
        this.fitMatrix = new Matrix();
        this.scratchMatrix = new Matrix();
        this.pivot = new PointF();
        this.lastDistance = 0f;
        this.layoutState = 0;
        this.setOnTouchListener(new BuddyHeightTouchListener(this));
    }

    /**
     * updates image view matrix based on height mode
     * @param mode the new height mode
     */
    public final void applyHeightMode(int mode) {
        // Mode 1 shows the plain fit, mode 2 the smallest size (1 cm), and any other mode
        // userHeight; the listener gets userHeight in every case.
        if (mode == 1) fitImage();
        else if (mode == 2) scaleToHeight(1f);
        else scaleToHeight(userHeight);
        invalidate();

        if (listener != null) listener.onHeightChanged(userHeight);
    }

    public final void fitImage(){

        float bmW = this.getDrawable().getIntrinsicWidth();
        float bmH = this.getDrawable().getIntrinsicHeight();

        RectF src = new RectF(0, 0, bmW, bmH);
        RectF dst = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());

        // CENTER keeps the aspect ratio: a 100x200 drawable in a 300x400 view scales by 2 to
        // 200x400 and is shifted 50 px right.
        fitMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        this.setImageMatrix(fitMatrix);
    }

    /**
     * updates height of image based on given cm value
     */
    public void scaleToHeight(float heightInCM){
        fitImage();

        float mWidth = this.getDrawable().getIntrinsicHeight();
        // The intrinsic height cancels out, so scale is heightInCM / 250; 152 cm gives 0.608.
        float scale = ((heightInCM * mWidth) / 250) / mWidth;
        fitMatrix.postScale(scale, scale, pivot.x, pivot.y);
        this.setImageMatrix(fitMatrix);
    }

    /**
     * distance of touch from pivot point (bottom center of view)
     */
    public final float distanceFromPivot(MotionEvent event){
        float x = event.getX() - pivot.x;
        float y = event.getY() - pivot.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /** clamps user height to within [1 - 250] range */
    public final int clampUserHeight() {
        // Returns 1 after clamping down, 2 after clamping up and 0 when unchanged; 260 becomes 250
        // and returns 1.
        if (userHeight > 250) {
            userHeight = 250;
            return 1;
        } else if (userHeight < 1) {
            userHeight = 1;
            return 2;
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs once, because layoutState is set to 1 at the end of this block.
        if (layoutState == 0) {
            this.setScaleType(ImageView.ScaleType.MATRIX);
            fitImage();

            float[] f = new float[9];
            fitMatrix.getValues(f);
            // Index 4 of the matrix values is the y scale, so a 200 px tall drawable fitted at
            // scale 2 gives scaledHeight 400.
            scaledHeight = this.getDrawable().getIntrinsicHeight() * f[4];

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            pivot.set(width / 2f, height);

            scaleToHeight(userHeight);
            layoutState = 1;
        }
    }

    public void setListener(HeightListener listener) {
        this.listener = listener;
    }

    public void setUserHeight(float cm){
        this.userHeight = cm;
    }
}
