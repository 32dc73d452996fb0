package challenge.posts

import android.view.View
import android.widget.PopupMenu
import com.allianz.wellness.R
import com.lorriro.feature.newchallenge.post.PostView
import app.post.PostModel
import com.lorriro.rest.model.enterprise.challenge.Post

/**
 * The clicks on a post's row, handed to the row's [PostView.ActionListener] (read at click time):
 * the avatar (kind 0) opens the poster, the likes count (1) the likes list, the heart (2) likes or
 * unlikes, the reply button (3) writes a reply, and the more button (4) shows the post's menu:
 * delete for the user's own post, report for anyone else's.
 */
class PostClickListener private constructor(
    private val view: PostView,
    private val post: Post,
    private val kind: Int,
    private val model: PostModel?
) : View.OnClickListener {

    constructor(view: PostView, post: Post, kind: Int) : this(view, post, kind, null)

    constructor(post: Post, view: PostView) : this(view, post, 1, null)

    constructor(view: PostView, model: PostModel) : this(view, model.post, 4, model)

    override fun onClick(clicked: View) {
        val listener = view.actionListener
        when (kind) {
            0 -> listener?.onUserClicked(post.user)
            1 -> listener?.onPostEdited(post)
            2 -> listener?.onLikeClicked(post)
            3 -> listener?.onMoreClicked(post)
            else -> PopupMenu(view.context, clicked).also { popup ->
                val own = model?.currentUserId == post.user.id.toLong()
                popup.menuInflater.inflate(if (own) R.menu.menu_delete else R.menu.menu_report, popup.menu)
                popup.setOnMenuItemClickListener(PostMenuListener(view, model!!))
            }.show()
        }
    }
}
