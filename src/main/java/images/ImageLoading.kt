package images

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.lorriro.rest.model.Image
import com.lorriro.utils.extensions.loadImageWithGlide

/**
 * Loads the picture at [src] (a server path, or none) into [view], showing [placeholder] until it
 * arrives; Glide loads it in [view]'s own context (the callers pass that as [context]).
 */
@Suppress("UNUSED_PARAMETER")
fun loadImage(src: String?, view: ImageView, @DrawableRes placeholder: Int, context: Context) =
    view.loadImageWithGlide(src?.let { Image(it, view.width, view.height) }, placeholder)
