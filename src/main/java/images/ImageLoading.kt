package images

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.lorriro.rest.model.Image
import com.lorriro.utils.extensions.loadImageWithGlide

/**
 * Loads the picture at [src] (a server path, or none) into [view], showing [placeholder] until it
 * arrives; [context] is the view's.
 */
fun loadImage(src: String?, view: ImageView, @DrawableRes placeholder: Int, context: Context) {
    check(context == view.context) { "The picture loads in its view's context" }
    view.loadImageWithGlide(src?.let { Image(it, view.width, view.height) }, placeholder)
}
