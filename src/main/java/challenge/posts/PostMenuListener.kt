package challenge.posts

import android.view.MenuItem
import android.widget.PopupMenu
import com.allianz.wellness.R
import com.lorriro.feature.newchallenge.post.PostView
import app.post.PostModel

/**
 * The post menu's choice, handed to the row's listener: delete asks to delete the post
 * (onPostClicked), report opens the report (onCommentClicked).
 */
class PostMenuListener(private val view: PostView, private val model: PostModel) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_delete -> view.actionListener?.onPostClicked(model.post)
            R.id.menu_report -> view.actionListener?.onCommentClicked(model.post)
            else -> return false
        }
        return true
    }
}
