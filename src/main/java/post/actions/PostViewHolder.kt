/*
 * Holds the row behaviour shared by post cards and leaves the concrete views and attachment
 * handling to subclasses. Subclasses supply the header, like, comment, time, content and complete
 * views, and the adapter fills them in and calls setAttachments and recycle. bindImage turns an
 * uploaded file's JSON info into image variants, loads the variant closest to the screen size and
 * opens a full-image screen on click.
 */
package post.actions

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.google.gson.Gson
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.enterprise.challenge.Post
import com.lorriro.rest.model.enterprise.challenge.UploadedFile
import com.lorriro.ui.custom.CollageMediaView
import com.lorriro.ui.views.user.AvatarView
import com.lorriro.utils.extensions.loadImageWithGlide
import app.di.ActionToShowImageArgs
import androidx.navigation.Navigation
import io.reactivex.subjects.PublishSubject
import app.model.SessionManager as AppActionsProvider
import challenge.posts.PostAction

abstract class PostViewHolder(
    val view: View,
    protected val listener: AppActionsProvider?,
    @JvmField protected val actionsSubject: PublishSubject<PostAction>,
) : RecyclerView.ViewHolder(view) {

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    abstract val avatarView: AvatarView
    abstract val nameText: TextView
    abstract val teamBadge: TextView
    abstract val likeButton: ImageButton
    abstract val likesText: TextView
    abstract val commentButton: ImageButton
    abstract val commentsText: TextView
    abstract val timeText: TextView
    abstract val contentText: TextView
    abstract val completeButton: ImageButton

    /**
     * Chooses the filled heart when liked and the outlined heart otherwise.
     */
    fun getLikeIcon(liked: Boolean): Drawable? {
        return if (liked) {
            ContextCompat.getDrawable(view.context, R.drawable.ic_heart_24)
        } else {
            ContextCompat.getDrawable(view.context, R.drawable.ic_heart_border_24)
        }
    }

    fun bindImage(image: UploadedFile, view: ImageView) {
        // The info field holds JSON whose shape depends on type, and any type other than image or
        // directus throws, so a new upload type needs its own branch here.
        val images: List<Image> = when (image.type) {
            "image" -> {
                // The TypeToken keeps the generic List<Image> type so that Gson builds Image
                // objects rather than maps.
                val imgType = object : com.google.gson.reflect.TypeToken<List<Image>>() {}.type
                Gson().fromJson(image.info, imgType)
            }
            "directus" -> {
                val dType = Array<CollageMediaView.DirectusImage>::class.java
                // Each directus entry becomes an Image with its source and size.
                Gson().fromJson(image.info, dType).map { Image(it.image_src, it.width, it.height) }
            }
            else -> throw UnsupportedOperationException("Unsupported type ${image.type}")
        }

        val placeholder = R.drawable.ic_image_placeholder_cards

        // With no variants the placeholder is loaded in place of an image.
        if (images.isEmpty()) {
            view.loadImageWithGlide(null, placeholder)
        } else {
            val width = Resources.getSystem().displayMetrics.widthPixels
            val height = Resources.getSystem().displayMetrics.heightPixels
            // Picks the variant whose width and height are closest to the screen in pixels: on a
            // 1080 by 1920 screen, 720x1280 scores 360+640=1000 and 1080x1920 scores 0, so the
            // 1080x1920 variant loads.
            val image = images.minByOrNull {
                Math.abs(width - it.width) +
                        Math.abs(height - it.height)
            }
            view.loadImageWithGlide(image, placeholder)
        }

        // The click passes every variant to the image screen, not only the one that was loaded.
        view.setOnClickListener { Navigation.findNavController(this.view).navigate(ActionToShowImageArgs(null, images.toTypedArray())) }
    }

    abstract fun setAttachments(attachments: List<UploadedFile>?)

    /**
     * Picks the plural form from likesCount and also fills that count into the text.
     */
    fun bindLikes(post: Post) {
        likesText.text = view.resources.getQuantityString(
            R.plurals.timeline_card_likes,
            post.likesCount,
            post.likesCount
        )
    }

    abstract fun recycle()

}
