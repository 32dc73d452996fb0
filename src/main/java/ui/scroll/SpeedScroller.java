/*
 * A Scroller that raises very short scroll durations to a minimum and scales every duration by
 * durationScale.
 */
package ui.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {
    //This controls the duration of the scroll
    public double durationScale = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator, false);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Any request of 200 ms or less becomes 550 before scaling. For example, 150 with a scale
        // of 2 gives 1100 ms, and 400 with a scale of 0.5 gives 200 ms.
        duration = duration <= 200 ? 550 : duration;
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }

}
