/*
 * Moves a tab indicator between two tabs with sine easing, letting the leading edge run ahead of
 * the trailing one.
 */
package app.ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabLayout;

public class SineTabIndicatorInterpolator extends com.google.android.material.tabs.a_2 {

    /**
     * Ease-in sine maps 0 to 0, 1 to 1 and 0.5 to about 0.29, so motion starts slowly.
     */
    public static float easeInSine(float x) {
        return (float) (1.0 - Math.cos((x * Math.PI) / 2.0));
    }

    @Override
    public void b(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable tabIndicator) {
        RectF startIndicator = com.google.android.material.tabs.a_2.a(tabLayout, startTitle);
        RectF endIndicator = com.google.android.material.tabs.a_2.a(tabLayout, endTitle);

        float easedStart, easedEnd;
        boolean moveForward = startIndicator.left < endIndicator.left;
        // When moving right, the right edge follows the faster sin curve (0.5 gives about 0.71)
        // and the left edge the slower ease-in. When moving left the curves swap, so the leading
        // edge always leads.
        if(moveForward) {
            easedStart = easeInSine(fraction);
            easedEnd = (float)Math.sin(fraction * Math.PI / 2.0);
        } else {
            easedStart = (float)Math.sin(fraction * Math.PI / 2.0);
            easedEnd = easeInSine(fraction);
        }

        int left = Interpolation.lerp((int)startIndicator.left, (int)endIndicator.left, easedStart);
        int right = Interpolation.lerp((int)startIndicator.right, (int)endIndicator.right, easedEnd);
        // Only left and right change; top and bottom are kept from the drawable's current bounds.
        tabIndicator.setBounds(left, tabIndicator.getBounds().top, right, tabIndicator.getBounds().bottom);
    }
}
