/*
 * Handles a tap in a post's delete or report popup by emitting the matching PostAction on the
 * holder's actionsSubject. A delete request carries the post along with its id, and a report
 * carries only the id.
 */
package post.actions;

import android.view.MenuItem;
import android.widget.PopupMenu;

import challenge.posts.PostAction;

import com.allianz.wellness.R;
import com.lorriro.rest.model.enterprise.challenge.Post;

public final class PostMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	public final PostViewHolder owner;
	public final String postId;
	public final Post post;

	public PostMenuItemListener(PostViewHolder owner, String postId, Post post) {
		this.owner = owner;
		this.postId = postId;
		this.post = post;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_delete: {
				owner.actionsSubject.onNext(new PostAction.RequestDeleteAction(postId, post));
				return true;
			}
			case R.id.menu_report: {
				owner.actionsSubject.onNext(new PostAction.ReportAction(postId));
				return true;
			}
		}
		// Any other item id is left unhandled and reported as not consumed.
		return false;
	}
}
