/*
 * Shorthand setters for View visibility, plus a click listener that drops rapid repeat clicks.
 */
@file:JvmName("ViewVisibilityKt")

package app.util

import android.view.View

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * By default, clicks within 1000 ms of the last accepted one are ignored.
 */
fun View.setSafeClickListener(debounceMillis: Int = 1000, clickAction: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(debounceMillis) { clickAction(it) })
}
