/*
 * Draws a circular progress ring around centered, styled text that shows progress against a
 * maximum. The constructor reads styled attributes, copies stroke width and track color into the
 * paints and builds the text. updateText builds the spanned text and picks the ring color,
 * onMeasure makes the view square and sets arcBounds, and onDraw paints the track circle and then
 * the progress arc inside those bounds. Setting progressValue or progressMax rebuilds the text and
 * redraws.
 */
package com.lorriro.feature.home.pelterio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.allianz.wellness.R
import spans.CustomTypefaceSpan

class PelteRioMainView : AppCompatTextView  {

    var strokeWidth = resources.getDimension(R.dimen.circle_thickness_large)
    var primaryColor = Color.parseColor("#664BBF")
    var trackColor = Color.parseColor("#F5F5F5")
    var pendingColor = Color.parseColor("#B4B4B4")
    var completeColor = Color.parseColor("#009D50")
    var valueFormat: String? = null
    var label: String? = null
    var caption: String? = null
    /**
     * When true, onDraw sweeps by targetProgress while the text still shows progressValue.
     */
    var useTargetProgress = false
    var progressValue = ZERO_VALUE
        set(value) {
            field = value
            updateText()
            invalidate()
        }
    var targetProgress = ZERO_VALUE
    var progressMax = 150
        set(value) {
            field = value
            updateText()
            invalidate()
        }

    private val startAngle = -90f
    /**
     * These paints copy strokeWidth and colors when the view is created. The constructor copies
     * the styled strokeWidth and track color into them, and updateText later overwrites
     * progressPaint.color.
     */
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = this@PelteRioMainView.strokeWidth
        style = Paint.Style.STROKE
        color = trackColor
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = this@PelteRioMainView.strokeWidth
        style = Paint.Style.STROKE
        color = primaryColor
        strokeCap = Paint.Cap.SQUARE
    }
    private val arcBounds = RectF()


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.WeeklyProgressBar, 0, 0).apply {
            try {
                // The numbers are indices into the WeeklyProgressBar styleable array; each read
                // falls back to the field's current value.
                strokeWidth = getDimension(8, strokeWidth)
                progressValue = getInt(9, progressValue)
                progressMax = getInt(6, progressMax)
                primaryColor = getColor(4, primaryColor)
                trackColor = getColor(3, trackColor)
                pendingColor = getColor(7, pendingColor)
                completeColor = getColor(5, completeColor)
                valueFormat = getString(2)
                label = getString(0)
                caption = getString(1)
            } finally {
                // Releases the TypedArray even if a read throws; it must not be used afterwards.
                recycle()
            }
        }
        trackPaint.strokeWidth = strokeWidth
        trackPaint.color = trackColor
        progressPaint.strokeWidth = strokeWidth
        // Centers the text inside the square set by onMeasure.
        gravity = Gravity.CENTER
        // Needed because the progressValue and progressMax setters above ran updateText before the
        // colors, valueFormat, label and caption were read.
        updateText()
    }

    private fun updateText() {
        // valueFormat receives progressValue and then progressMax. A format of "%d/%d" with 40 and
        // 150 gives "40/150\n". A null format falls back to "%d/%d".
        val formattedValue = String.format(
            "${valueFormat ?: "%d/%d"}\n",
            progressValue,
            progressMax
        )
        val formattedValueFormat = SpannableString(formattedValue)
        formattedValueFormat.setSpan(RelativeSizeSpan(2.1f), 0, formattedValueFormat.length, 0)
        formattedValueFormat.setSpan(StyleSpan(Typeface.BOLD), 0, formattedValueFormat.length, 0)

        // Below the maximum, the ring uses primaryColor and the maximum part uses pendingColor. At
        // or above it, both text and ring use completeColor, so 150 of 150 shows as complete.
        if (progressValue < progressMax) {
            // Color the maximum value with the pending color
            val suffixLength = progressMax.toString().length + 1
            formattedValueFormat.setSpan(ForegroundColorSpan(pendingColor), (formattedValueFormat.length - suffixLength).coerceAtLeast(0), formattedValueFormat.length, 0)
            progressPaint.color = primaryColor
        } else {
            progressPaint.color = completeColor
            formattedValueFormat.setSpan(ForegroundColorSpan(completeColor), 0,formattedValueFormat.length, 0)
        }
        val typeface = ResourcesCompat.getFont(
            context,
            R.font.brand_bold
        )
        // The brand bold font covers the whole value line, on top of the bold style span.
        formattedValueFormat.setSpan(CustomTypefaceSpan(typeface), 0, formattedValueFormat.length, 0)

        // A null label adds no label line.
        val labelFormat = SpannableString(label?.let { "$it\n" } ?: "")

        // Copied to a local so the null check supports a smart cast on the mutable property.
        val currentCaption = caption
        val captionText = if (currentCaption != null) {
            SpannableString(currentCaption).apply {
                setSpan(ForegroundColorSpan(primaryColor), 0, length, 0)
                val semiBold = ResourcesCompat.getFont(
                    context,
                    R.font.brand_semibold
                )
                setSpan(CustomTypefaceSpan(semiBold), 0, length, 0)
            }
        } else null
        val internal = captionText?: SpannableString("")

        // Order is value line, label line, then caption; label and caption add nothing when null.
        val labelBuilder = SpannableStringBuilder().apply {
            append(formattedValueFormat)
            append(labelFormat)
            append(internal)
        }

        // SPANNABLE keeps the text as a spannable so the spans stay in effect.
        setText(labelBuilder, TextView.BufferType.SPANNABLE)
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Drawn after super.onDraw, so the ring paints after the text; the full track circle goes
        // first so the arc lies on top of it.
        canvas?.drawCircle(
            arcBounds.centerX(),
            arcBounds.centerY(),
            arcBounds.width() / 2,
            trackPaint
        )
        // The sweep starts at 12 o'clock and uses integer math before the conversion to Float.
        // With 40 of 150 the sweep is 40 * 360 / 150 = 96 degrees. Values above the maximum sweep
        // past 360, which draws a full ring. A maximum of 0 draws no sweep.
        canvas?.drawArc(
            arcBounds,
            startAngle,
            if (progressMax > 0) ((if (useTargetProgress) targetProgress else progressValue) * 360 / progressMax).toFloat() else 0f,
            false,
            progressPaint
        )
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST and the suggested minimum for
        // UNSPECIFIED; taking the smaller makes the view square. super.onMeasure is not called, so
        // the text size plays no part.
        val minSize = minOf(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
        setMeasuredDimension(minSize, minSize)
        // Insetting by half the stroke keeps the centered stroke inside the view: 200 px with a 20
        // px stroke gives bounds 10 to 190 and radius 90, so the stroke's outer edge reaches 0 and
        // 200.
        arcBounds.set(
            strokeWidth / 2f,
            strokeWidth / 2f,
            minSize.toFloat() - strokeWidth / 2f,
            minSize.toFloat() - strokeWidth / 2f
        )
    }

    companion object {
        private const val ZERO_VALUE = 0
    }
}
