package ui.appbar;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

import j8.f_2;

public class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final f_2 listener;

    /**
     * The layout argument is not kept; only the listener is stored.
     */
    public AppBarOffsetListener(AppBarLayout layout, f_2 listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast throws.
        listener.p((Float) animator.getAnimatedValue());
    }

}
