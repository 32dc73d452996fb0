package touch;

import android.view.MotionEvent;
import android.view.View;

import com.lorriro.ui.views.height.BuddyHeightView;

/**
 * Dragging on the buddy image changes the user's height. The fitted image's pixel height
 * (scaledHeight) stands for 250 cm, so moving the finger that far away from the bottom-centre pivot
 * adds 250 cm, and moving towards it takes height off; the result is clamped to 1-250 cm and
 * redrawn. Lifting the finger tells the view's listener.
 */
public final class BuddyHeightTouchListener implements View.OnTouchListener {
    private final BuddyHeightView view;

    public BuddyHeightTouchListener(BuddyHeightView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View touched, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.lastDistance = view.distanceFromPivot(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = view.distanceFromPivot(event);
                if (view.scaledHeight > 0f) {
                    view.userHeight += (distance - view.lastDistance) / view.scaledHeight * 250f;
                    view.applyHeightMode(view.clampUserHeight());
                }
                view.lastDistance = distance;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view.listener != null) {
                    view.listener.onTouchReleased();
                }
                return true;
            default:
                return false;
        }
    }
}
