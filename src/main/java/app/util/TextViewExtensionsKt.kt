/*
 * Loads an image through Glide into the start-side compound drawable of a TextView, from either a
 * resource id or a URL. Both functions use a CustomTarget that sets the image when it is ready and
 * the placeholder when the request is cleared, leaving the other three sides empty.
 */
@file:JvmName("TextViewExtensionsKt")

package app.util

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

fun TextView.loadPlaceholderIcon(@DrawableRes iconRes: Int) {
    Glide.with(this).load(iconRes)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // A null placeholder removes the icon.
                setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null)
            }
        })
}

fun TextView.loadIconUrl(url: String?) {
    // An empty string is turned into null before it is handed to Glide.
    Glide.with(this).load(url?.takeIf { it.isNotEmpty() }).into(object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null)
        }
    })
}
