package com.lorriro.ui.plans

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A day's cell of the habit progress grid: its drawable state carries the day's states
 * (R.attr.state_completed, state_failed, state_todo, state_today, state_last_day), so that a
 * state-list background draws the day as it stands.
 */
class ProgressStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Null while the View constructor first asks for the drawable state.
    private var states: IntArray? = null

    fun setState(states: List<Int>) {
        this.states = states.toIntArray()
        refreshDrawableState()
    }

    fun getState(): IntArray = states ?: IntArray(0)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val extra = states ?: return super.onCreateDrawableState(extraSpace)
        return mergeDrawableStates(super.onCreateDrawableState(extraSpace + extra.size), extra)
    }
}
