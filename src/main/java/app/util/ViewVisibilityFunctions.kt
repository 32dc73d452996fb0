package app.util

import android.view.View

// The visibility helpers in the form some callers use them: the view as the first argument.

fun show(view: View) = view.show()

fun hide(view: View) = view.hide()

fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

fun setVisibleOrInvisible(view: View, visible: Boolean) = view.setVisibleOrInvisible(visible)
