/*
 * Content view for a success snackbar. The init block inflates its layout into this view. The
 * content callback methods are empty, so the content runs no enter or exit animation of its own.
 */
package com.lorriro.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.allianz.wellness.R
import com.google.android.material.snackbar.ContentViewCallback as SnackBarListener

class SuccessSnackBarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SnackBarListener {
  init {
    inflate(context, R.layout.success_snackbar_view, this)
  }

  override fun animateContentIn(duration: Int, durationAnimation: Int) {}

  override fun animateContentOut(duration: Int, durationAnimation: Int) {}
}
