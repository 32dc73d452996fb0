/*
 * Opens the comment screen for a post, passing the post as an extra and waiting for a result. The
 * context is held weakly, so nothing happens once it is collected or if it is not an Activity.
 */
package app.challenge.wall

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorriro.rest.model.calleno.Post
import com.lorriro.ui.calleno.activities.CommentViewActivity
import java.lang.ref.WeakReference

class CommentLauncher (context: Context) {
    val contextRef = WeakReference<Context>(context)

    fun openComments(post: Post) {
        contextRef.get()?.apply {
            if (this is Activity) {
                val intent = Intent(this, CommentViewActivity::class.java)
                intent.putExtra("args_post_id", post)
                startActivityForResult(intent, 1122)
            }
        }
    }
}
