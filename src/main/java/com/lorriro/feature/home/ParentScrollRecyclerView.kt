/*
 * Decides when the list takes a touch gesture away from its children. A move is intercepted only
 * when it passes the touch slop in a direction the layout manager can scroll and outweighs the
 * other direction, so cross-direction swipes stay with child views. Down events record the active
 * pointer and its position, from which every later move is measured, and touchSlop follows
 * setScrollingTouchSlop.
 */
package com.lorriro.feature.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

open class ParentScrollRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    private var lastTouchX = 0
    private var lastTouchY = 0
    private var activePointerId = -1
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (e == null) {
            return false
        }
        val action = e.actionMasked
        val actionIndex = e.actionIndex

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Positions are rounded after adding 0.5, so x = 10.3 and x = 10.7 both give 11.
                lastTouchX = Math.round(e.x + 0.5f)
                lastTouchY = Math.round(e.y + 0.5f)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger going down becomes the active pointer, and its position becomes
                // the new reference.
                activePointerId = e.getPointerId(actionIndex)
                lastTouchX = Math.round(e.getX(actionIndex) + 0.5f)
                lastTouchY = Math.round(e.getY(actionIndex) + 0.5f)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(activePointerId)
                // The active pointer is not in this event, so the move is not intercepted.
                if (index < 0) {
                    return false
                }

                val x = Math.round(e.getX(index) + 0.5f)
                val y = Math.round(e.getY(index) + 0.5f)

                // If we're already dragging, let super() handle it
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e)
                }

                // With a vertical-only layout manager and slop 8, a move of dx 3, dy 12 starts a
                // scroll, while dx 15, dy 12 does not, since |dy| is below |dx|.
                var startScroll = false
                val dx = x - lastTouchX
                val dy = y - lastTouchY

                // Intercept only once the move passes the touch slop along a scrollable direction
                // that dominates the other one, unless the layout manager scrolls both ways
                if (layoutManager?.canScrollHorizontally() == true && abs(dx) > touchSlop) {
                    startScroll = layoutManager?.canScrollVertically() == true || abs(dx) > abs(dy)
                }

                if (layoutManager?.canScrollVertically() == true && abs(dy) > touchSlop) {
                    if (layoutManager?.canScrollHorizontally() == true || abs(dy) > abs(dx)) {
                        startScroll = true
                    }
                }

                return startScroll && super.onInterceptTouchEvent(e)
            }
        }

        return super.onInterceptTouchEvent(e)
    }

    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)

        val vc = ViewConfiguration.get(context)
        // Other slop constants leave touchSlop unchanged.
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = vc.scaledPagingTouchSlop
        }
    }
}
