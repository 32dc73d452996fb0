package com.lorriro.ui.views.widgets.bubbleseekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar over whole values from a minimum to a maximum, which reports the value (not the
 * position) to its listener when the user moves it.
 */
class BubbleDiscreteSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var minValue = 0
    private var listener: OnProgressChangeListener? = null

    init {
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) listener?.onProgressChanged(progress + minValue)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** The value that the leftmost position stands for; the current value is kept. */
    fun setMinValue(value: Int) {
        val current = getValue()
        val maxValue = max + minValue
        minValue = value
        max = (maxValue - value).coerceAtLeast(0)
        super.setProgress((current - value).coerceIn(0, max))
    }

    /** The value that the rightmost position stands for. */
    fun setMaxValue(value: Int) {
        val current = getValue()
        max = (value - minValue).coerceAtLeast(0)
        super.setProgress((current - minValue).coerceIn(0, max))
    }

    /** Moves the thumb to [value], held within the bounds. */
    override fun setProgress(value: Int) {
        super.setProgress((value - minValue).coerceIn(0, max))
    }

    fun getValue(): Int = progress + minValue

    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        this.listener = listener
    }

    interface OnProgressChangeListener {
        fun onProgressChanged(value: Int)
    }
}
