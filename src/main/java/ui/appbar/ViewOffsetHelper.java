package ui.appbar;

import android.view.View;

public class ViewOffsetHelper {
    public final View view;

    public int offsetTop;
    public int offsetLeft;
    public int targetTopOffset;
    public int targetLeftOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        // Moves the view so its top ends at offsetTop + targetTopOffset. Example: with top 30,
        // offsetTop 20 and target 15, the shift is 5 and the top ends at 35.
        int topOffset = targetTopOffset - (view.getTop() - offsetTop);
        view.offsetTopAndBottom(topOffset);
        view.offsetLeftAndRight(targetLeftOffset - (view.getLeft() - offsetLeft));
    }

    /**
     * Set the top and bottom offset for this {@link ViewOffsetHelper}'s view.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setTopOffset(int offset) {
        // An unchanged offset skips re-applying and returns false.
        if (targetTopOffset != offset) {
            targetTopOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

}
