/*
 * Bar that fills upward from the bottom in proportion to progressValue over progressMax. Both
 * setters invalidate, so assigning either one redraws the bar. The init block reads the progress,
 * max and colours from the WeeklyProgressBar attributes, falling back to the field defaults. It
 * then builds the two paints once from the resolved colours. onDraw clamps the value, paints the
 * full background, then paints the progress rectangle over the lower part.
 */
package com.lorriro.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.allianz.wellness.R

class VerticalProgressbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var progressValue: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var progressMax: Int = 100
    set(value) {
        field = value
        invalidate()
    }

    private var progressColor: Int = Color.parseColor("#664BBF")
    private var backgroundColor: Int = Color.parseColor("#F5F5F5")

    /**
     * The paints take their colours only once, in init; progressColor and backgroundColor are not
     * read again after that.
     */
    private val backgroundPaint: Paint
    private val progressPaint: Paint

    init {
        // attrs may be null when the view is built in code, in which case every read returns its
        // default; finally recycles the array even if a read throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.WeeklyProgressBar, 0, 0)
        try {
            progressValue = a.getInt(R.styleable.WeeklyProgressBar_progress, progressValue)
            progressMax = a.getInt(R.styleable.WeeklyProgressBar_max, progressMax)
            progressColor = a.getColor(R.styleable.WeeklyProgressBar_progressColor, progressColor)
            backgroundColor = a.getColor(R.styleable.WeeklyProgressBar_backgroundColor, backgroundColor)
        } finally {
            a.recycle()
        }

        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = backgroundColor
        }

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = progressColor
        }
    }

    /**
     * Height uses integer math. With height 200, progressValue 30 and progressMax 100, the fill is
     * 200*30/100 = 60 pixels tall, from y 140 to 200. A value above max is clamped to max and
     * fills the whole bar, while a max of zero or less gives no fill.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Ensure progressValue is not greater than progressMax
        progressValue = if (progressValue > progressMax) progressMax else progressValue

        // Calculate progress height
        val progressHeight = if (progressMax > 0) height * progressValue / progressMax else 0

        // Draw background
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        // Draw progress
        canvas?.drawRect(0f, height.toFloat() - progressHeight, width.toFloat(), height.toFloat(), progressPaint)

        // Clips drawing to the view's outline, so a shaped background on the view also shapes the
        // bar.
        setClipToOutline(true)

    }
}
