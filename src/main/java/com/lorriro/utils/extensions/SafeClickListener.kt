package com.lorriro.utils.extensions

import android.view.View

class SafeClickListener(private val callback: (View) -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        callback.invoke(view)
    }

}

/** Sends this view's clicks through a [SafeClickListener] to [onSafeClick]. */
fun View.safeClick(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener(onSafeClick)
    setOnClickListener { safeClickListener(it) }
}
