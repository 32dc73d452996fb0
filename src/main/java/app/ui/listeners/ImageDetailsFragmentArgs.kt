/*
 * Carries the optional arguments of an image-details screen, read from a navigation Bundle: an
 * image path and an array of Image values. An absent key becomes null. fromBundle sets the
 * bundle's class loader before reading, so the parcelable entries can be rebuilt as Image.
 */
package app.ui.listeners

import android.os.Bundle
import androidx.navigation.NavArgs
import com.lorriro.rest.model.Image

data class ImageDetailsFragmentArgs(
    val imagePath: String? = null,
    val image: Array<Image>? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageDetailsFragmentArgs {
            // This must come before the reads, or the parcelable array may not resolve the Image
            // class.
            bundle.classLoader = ImageDetailsFragmentArgs::class.java.classLoader
            val __imagePath : String? = if (bundle.containsKey("imagePath")) {
                bundle.getString("imagePath")
            } else {
                null
                }
            val __image : Array<Image>? = if (bundle.containsKey("image")) {
                // Each element is cast to Image; an element of any other type throws
                // ClassCastException.
                bundle.getParcelableArray("image")?.map { it as Image }?.toTypedArray()
            } else {
                null
                }
            return ImageDetailsFragmentArgs(__imagePath, __image)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageDetailsFragmentArgs) return false
        if (imagePath != other.imagePath) return false
        // Arrays are compared by reference here, so two args holding distinct arrays with equal
        // contents are not equal.
        if (image != other.image) return false
        return true
    }

}
