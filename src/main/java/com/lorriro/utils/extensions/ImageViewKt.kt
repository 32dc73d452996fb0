@file:JvmName("ImageViewKt")

package com.lorriro.utils.extensions

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorriro.rest.model.Image
import app.metrics.ImageUtils
import kotlin.math.abs

fun ImageView.getProperImage(images: Collection<Image>): Image? {
    val sortedImages = images.sortedWith(compareBy({ it.width }, { it.height }))
    return sortedImages.firstOrNull {
        it.width > this.width && it.height > this.height
    } ?: sortedImages.lastOrNull()
}

fun ImageView.loadImage(images: Collection<Image>?) {
    loadImage(images, null)
}

fun ImageView.loadImage(
    images: Collection<Image>?, @DrawableRes placeholder: Int?
) {
    loadClosestImage(this, images, placeholder, false)
}

/** One image (a team's first badge); nothing is loaded when there is none. */
fun ImageView.loadImage(image: Image?) = loadImageWithGlide(image, null)

/**
 * Loads the smallest of [images] that is larger than this view (the largest when none is), at the
 * view's size; [placeHolder] shows while it loads and when there is no image.
 */
fun ImageView.loadImageSized(images: Collection<Image>?, @DrawableRes placeHolder: Int?) {
    loadImageWithGlide(this, if (images.isNullOrEmpty()) null else getProperImage(images), placeHolder)
}

fun loadClosestImage(
    view: ImageView,
    images: Collection<Image>?,
    @DrawableRes placeholder: Int?,
    centerCrop: Boolean
) {

    // if there are no images return the placeholder image
    if (images.isNullOrEmpty()) {
        loadImageFrom(view, null, placeholder, centerCrop)
        return
    }

    val displayWidth = Resources.getSystem().displayMetrics.widthPixels
    val displayHeight = Resources.getSystem().displayMetrics.heightPixels

    // pick the image whose size is closest to the display size
    val optimalImg = images.minByOrNull {
        abs(displayWidth - it.width) + abs(displayHeight - it.height)
    }

    // Finally there are some images, so show optimal one
    loadImageFrom(view, optimalImg, placeholder, centerCrop)
}

private fun loadImageFrom(
    view: ImageView,
    image: Image?,
    @DrawableRes placeholderResId: Int?,
    centerCrop: Boolean
) {
    ImageUtils.loadImageWithOptions(
        view.context,
        if (image == null) null else ImageUtils.toAbsoluteUrl(image.src),
        view,
        ImageView.ScaleType.CENTER_CROP,
        placeholderResId ?: -1,
        centerCrop
    )
}

/**
 * Loads [image] into [view] with Glide.
 *
 * @param view target view
 * @param image image to load or null
 * @param placeholderResId placeholder resource or null
 */
private fun loadImageWithGlide(view: ImageView, image: Image?, @DrawableRes placeholderResId: Int?) {
    val path = if (image == null) null else ImageUtils.toAbsoluteUrl(image.src)
    val context = view.context
    val balanced = ImageView.ScaleType.CENTER_CROP
    val placeholder: Int = placeholderResId ?: -1
    if (context != null) {
        view.visibility = View.VISIBLE
        val url = if (TextUtils.equals("", path)) null else path
        val options = RequestOptions()
        if (balanced == ImageView.ScaleType.CENTER_CROP) {
            options.centerCrop()
        } else {
            options.fitCenter()
        }
        if (placeholder != -1) {
            options.placeholder(placeholder)
        }
        Glide.with(context)
            .load(url)
            .override(view.width, view.height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565)
            .fitCenter()
            .apply(options)
            .into(view)
    }
}

/**
 * Loads [image] into this view with Glide, showing [placeholderResId] until it arrives (or in its
 * place when [image] is null).
 */
@JvmName("loadImageWithGlideInto")
fun ImageView.loadImageWithGlide(image: Image?, @DrawableRes placeholderResId: Int?) =
    loadImageWithGlide(this, image, placeholderResId)
