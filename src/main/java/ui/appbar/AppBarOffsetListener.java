/*
 * Animator listener that copies each animated value into a MaterialShapeDrawable's elevation, so
 * the drawable's elevation follows the animation frame by frame.
 */
package ui.appbar;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

import com.google.android.material.shape.MaterialShapeDrawable;

public class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final MaterialShapeDrawable listener;

    public AppBarOffsetListener(AppBarLayout layout, MaterialShapeDrawable listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, for example one made by ValueAnimator.ofFloat.
        // Integer values would fail this cast with ClassCastException.
        listener.setElevation((Float) animator.getAnimatedValue());
    }

}
