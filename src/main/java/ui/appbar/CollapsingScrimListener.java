/*
 * Animator listener that sets a collapsing toolbar's scrim alpha to each animated value as the
 * animation runs.
 */
package ui.appbar;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CollapsingScrimListener implements ValueAnimator.AnimatorUpdateListener {

    public final CollapsingToolbarLayout collapsingToolbar;

    public CollapsingScrimListener(CollapsingToolbarLayout layout) {
        this.collapsingToolbar = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Needs Integer values, for example from ValueAnimator.ofInt. Scrim alpha is expected in
        // the range 0 to 255.
        collapsingToolbar.setScrimAlpha((Integer) animator.getAnimatedValue());
    }

}
