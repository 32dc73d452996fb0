package com.lorriro.utils.extensions

import android.view.View

class SafeClickListener(private val callback: (View) -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        callback.invoke(view)
    }

}
