/*
 * Lays out a BuddyHeightView with a 100 by 500 pixel bitmap and writes its scaled height and pivot
 * fields directly, so they don't depend on how the view derives them. It then dispatches touch
 * events and reads userHeight and the release callback.
 */
package com.lorriro.ui.views.height;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Dragging on the height picture sets the user's height, within 1-250 cm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuddyHeightViewTest {

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event has x 50, the middle of the 100 pixel wide view, and the same timestamp;
        // only the action and y change.
        return MotionEvent.obtain(now, now, action, 50f, y, 0);
    }

    @Test
    public void draggingAwayFromThePivotAddsHeightUntilTheLimit() {
        BuddyHeightView view = new BuddyHeightView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 500, Bitmap.Config.ARGB_8888)));
        view.measure(100, 500);
        view.layout(0, 0, 100, 500);
        // The pivot sits at the bottom centre, so dragging upward moves away from it.
        view.scaledHeight = 500f;
        view.pivot.set(50f, 500f);
        AtomicBoolean released = new AtomicBoolean();
        view.setListener(new BuddyHeightView.HeightListener() {
            @Override
            public void onHeightChanged(float height) {
            }

            @Override
            public void onTouchReleased() {
                released.set(true);
            }
        });

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300f));
        // Down at y 300 then up to y 200 is a 100 pixel drag away from the pivot, which is
        // expected to give 202 cm.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200f));
        assertEquals(202f, view.userHeight, 0.01f);

        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -2000f));
        // A move far above the view would overshoot, and the height stops at the 250 cm maximum.
        assertEquals(250f, view.userHeight, 0.01f);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, -2000f));
        assertTrue(released.get());
    }
}
