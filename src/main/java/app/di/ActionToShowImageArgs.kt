/*
 * Navigation directions for the image viewer, taking either an image path or an array of
 * parcelable images; both default to null.
 */
package app.di

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R
import com.lorriro.rest.model.Image
import java.util.Arrays

data class ActionToShowImageArgs(
    val imagePath: String? = null,
    val image: Array<Image>? = null
) : NavDirections {
  override fun getActionId(): Int = R.id.action_to_showImage

  override fun getArguments(): Bundle
    {
      val result = Bundle()
      // Both keys are always written, so a missing value is stored as an explicit null instead of
      // being left out.
      result.putString("imagePath", this.imagePath)
      result.putParcelableArray("image", this.image)
      return result
    }

  override fun toString(): String =
      "ActionToShowImage(imagePath=$imagePath, image=${Arrays.toString(image)})"
}
