/*
 * A ViewPager that can refuse to intercept touches; with swipeEnabled fixed at true it always
 * defers to the standard swipe handling.
 */
package com.lorriro.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeableViewPager extends ViewPager {

    public final boolean swipeEnabled = true;

    public SwipeableViewPager(Context context) {
        super(context);
    }

    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Not intercepting leaves touches to child views, so the pager never starts a swipe.
        return false;
    }
}
