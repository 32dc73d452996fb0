/*
 * Draws the normal seek bar, then a filled circle in the branding colour centred above the thumb,
 * with the current progress written inside it. At construction the top padding grows by the
 * circle's diameter so the bubble has room. bubbleValue simply reads and writes progress.
 */
package com.lorriro.ui.views.widgets.bubbleseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.allianz.wellness.R

/**
 * A seek bar whose value (0 to android:max) is written in a bubble above its thumb: the stress
 * level and the cigarettes a day of the health details.
 */
class BubbleSeekbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.branding_primary) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private val bubbleRadius = 14 * resources.displayMetrics.density

    init {
        // Adds twice the 14 dp radius to whatever top padding the attributes gave: at density 3
        // that is 2 × 42 = 84 px.
        setPadding(paddingLeft, paddingTop + (2 * bubbleRadius).toInt(), paddingRight, paddingBottom)
    }

    var bubbleValue: Int
        get() = progress
        set(value) {
            progress = value
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The thumb's bounds are relative to the track, which is drawn shifted by paddingLeft
        // minus thumbOffset, so the same shift gives the canvas x. With no thumb, x falls at
        // paddingLeft − thumbOffset.
        val thumbX = paddingLeft - thumbOffset + (thumb?.bounds?.centerX() ?: 0)
        canvas.drawCircle(thumbX.toFloat(), bubbleRadius, bubbleRadius, bubblePaint)
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down enough to centre the digits on y = bubbleRadius.
        canvas.drawText(progress.toString(), thumbX.toFloat(), bubbleRadius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }
}
