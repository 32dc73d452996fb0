/*
 * Applies view effects. One helper gives a view the theme's selectable-item ripple as its
 * background. The other fades a view in or out and sets its visibility once the animation ends.
 */
package app.metrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ViewEffectUtils {
    public static void setRippleBackground(View forView) {
        if (forView == null) return;

        Context context = forView.getContext();

        // Load the ripple background
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();

        // The attribute is resolved through the view's theme with references followed, so
        // resourceId holds the drawable for that theme.
        theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        int rippleBackgroundRes = typedValue.resourceId;
        forView.setBackgroundResource(rippleBackgroundRes);
    }

    public static void fadeView(final View view, final boolean show, int duration) {
        if (view == null) return;

        view.animate()
            .setDuration(duration)
            .alpha(show ? 1 : 0)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A fade-out ends with GONE, not INVISIBLE, so the view also gives up its
                    // layout space.
                    view.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
    }
}
