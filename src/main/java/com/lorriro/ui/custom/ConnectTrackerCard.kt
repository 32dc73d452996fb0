/*
 * Card holding a tracker-connect button and a hint text that can be hidden. The init block reads
 * showCardHintText from the XML attributes, defaulting to true, and onDraw applies it to the hint
 * view. Callers attach the button action through setButtonClickListener.
 */
package com.lorriro.ui.custom

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.allianz.wellness.databinding.IncludeConnectTrackerCardBinding
import com.lorriro.utils.extensions.safeClick

/**
 * A custom CardView for displaying a connect tracker button.
 */
class ConnectTrackerCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    /**
     * Passing this as the parent puts the inflated views inside the card itself.
     */
    private val binding: IncludeConnectTrackerCardBinding = IncludeConnectTrackerCardBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Assigning this does not trigger a redraw; the hint view changes only the next time onDraw
     * runs.
     */
    var showCardHintText: Boolean = true;

    init {
        // Obtain attributes from the XML file
        attrs?.let {
            val styledAttributes: TypedArray = context.theme.obtainStyledAttributes(
                it, R.styleable.ConnectTrackerCard, 0, 0
            )

            showCardHintText = styledAttributes.getBoolean(R.styleable.ConnectTrackerCard_showCardHintText, true)

            // Recycling must come after the last read, because the TypedArray cannot be used once
            // it is recycled.
            styledAttributes.recycle()

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        binding.connectTrackerText.setVisibleOrGone(showCardHintText)
    }

    /**
     * The lambda is wrapped rather than stored, so each call replaces the button's previous
     * handler through safeClick.
     */
    fun setButtonClickListener(listener: () -> Unit) {
        binding.connectTrackerButton.safeClick { listener() }
    }
}
