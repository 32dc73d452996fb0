/*
 * Card with an action button and a close button, where showCloseButton decides whether the close
 * button is visible. The init block reads the flag from XML, defaulting to false, and onDraw
 * applies it, so the close button stays hidden unless it is enabled. actionButton and closeButton
 * expose the inflated buttons so callers can attach listeners to them.
 */
package com.lorriro.ui.custom

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.allianz.wellness.databinding.IncludeStickyCardBinding

/**
 * A card with an action button and an optional close button.
 */
class StickyCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Kept public so callers can reach views in the layout other than the two buttons exposed
     * below.
     */
    val binding: IncludeStickyCardBinding = IncludeStickyCardBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * Changing this at runtime does not redraw the view; it takes effect on the next draw.
     */
    var showCloseButton: Boolean = false

    val actionButton: Button
        get() = binding.actionButton

    val closeButton: ImageButton
        get() = binding.closeButton

    init {
        // Obtain attributes from the XML file
        attrs?.let {
            val styledAttributes: TypedArray = context.theme.obtainStyledAttributes(
                it, R.styleable.StickyCard, 0, 0
            )

            showCloseButton = styledAttributes.getBoolean(R.styleable.StickyCard_showCloseButton, false)

            styledAttributes.recycle()

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Applied on every draw, so a value set in code after init overrides the XML attribute
        // once the view redraws.
        binding.closeButton.setVisibleOrGone(showCloseButton)
    }

}
