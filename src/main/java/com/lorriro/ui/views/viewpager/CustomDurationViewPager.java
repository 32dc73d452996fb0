/*
 * Swaps ViewPager's internal scroller, by reflection in the constructors, for a SpeedScroller that
 * uses the pager's own interpolator, so page-change animations can be slowed or sped up through
 * setScrollDurationFactor. If reflection fails the error is logged, scroller stays null and the
 * pager keeps its default scroller.
 */
package com.lorriro.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import v4.ErrorFormatter;
import logging.Logger;
import ui.scroll.SpeedScroller;

/**
 * ViewPager whose page scroll duration can be scaled by calling
 * setScrollDurationFactor(1.7) or whatever you want.
 */

public class CustomDurationViewPager extends ViewPager {

    public SpeedScroller scroller = null;

    public CustomDurationViewPager(Context context) {
        super(context);
        initScroller();
    }

    public CustomDurationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * reflection is used to overwrite the original scroller
     */
    public final void initScroller() {
        try {
            final Field mScroller = ViewPager.class.getDeclaredField("o");
            mScroller.setAccessible(true);
            final Field mInterpolator = ViewPager.class.getDeclaredField("l0");
            mInterpolator.setAccessible(true);
            // The interpolator field is static, so it is read with a null receiver.
            scroller = new SpeedScroller(getContext(), (Interpolator) mInterpolator.get(null));
            mScroller.set(this, scroller);

        } catch (final Exception e) {
            Logger.error(ErrorFormatter.format(e, new StringBuilder("Error setting custom scroller: ")));
        }
    }

    public void setScrollDurationFactor(double durationScale) {
        // Ignored when the scroller could not be installed.
        if (scroller == null) return;
        scroller.durationScale = durationScale;
    }
}
