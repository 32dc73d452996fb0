/*
 * Text view that, after each draw, shifts its left and right compound drawables by half the first
 * line's height minus half the view's height.
 */
package com.lorriro.ui.assessments.results

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class TextViewDrawableAlignTop(
		context: Context,
		attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

	override fun dispatchDraw(canvas: Canvas) {
		super.dispatchDraw(canvas)

		// Example: height 100 and a first line with lineHeight 40 give deltaHeight 20 - 50 = -30,
		// so a 24-pixel drawable gets top -30 and bottom -6.
		val viewHeight = height / 2
		val numOfLines = 1
		val bounds = Rect()
		getLineBounds(numOfLines - 1, bounds)

		val lineHeight = bounds.bottom - bounds.top + 1
		val deltaHeight = lineHeight / 2 - viewHeight
		val drawables = compoundDrawables
		drawables[0]?.setBounds(
				0,
				deltaHeight,
				drawables[0].intrinsicWidth,
				drawables[0].intrinsicHeight + deltaHeight
		)
		drawables[2]?.setBounds(
				0,
				deltaHeight,
				drawables[2].intrinsicWidth,
				drawables[2].intrinsicHeight + deltaHeight
		)
	}
}
