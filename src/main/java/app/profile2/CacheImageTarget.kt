/*
 * Glide bitmap target that passes the loaded bitmap to its BitmapSaver superclass (built from
 * filePath, width and height), then hides the activity's progress indicator and asks the fragment
 * to start cropping.
 */
package app.profile2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import app.base3.BaseActivity
import app.metrics.BitmapSaver
import com.bumptech.glide.request.transition.Transition
import java.io.File

class CacheImageTarget(
    val activity: BaseActivity,
    val filePath: String,
    val fragment: ProfileDetailsFragment,
    width: Int,
    height: Int
) : BitmapSaver(filePath, width, height) {
    /**
     * The progress indicator is also hidden when the load is cleared, so it does not stay on
     * screen when no bitmap arrives.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        activity.hideProgress()
    }

    override fun onResourceReady(
        bitmap: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        super.onResourceReady(bitmap, transition)
        activity.hideProgress()

        File(filePath).also {
            // Only the file name of filePath is kept. The crop Uri points to that name inside the
            // activity's cacheDir, so it names the saved file only when filePath lies in that
            // directory.
            Uri.fromFile(File(activity.cacheDir, it.name)).also { uri ->
                fragment.startCrop(uri)
            }
        }
    }
}
