package post.actions;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import androidx.navigation.NavController;

import challenge.posts.PostAction;

import com.allianz.wellness.R;
import com.lorriro.rest.model.enterprise.challenge.Post;
import com.lorriro.rest.model.enterprise.challenge.User;

import app.di.ActionToProfileArgs;
import androidx.navigation.Navigation;
public final class PostActionsListener implements View.OnClickListener {

	/**
	 * 0 shows cymevex, 1 toggles the like, 2 opens the post menu, any other value opens the author's profile.
	 */
	public final int mode;
	public final Post post;
	public final PostViewHolder owner;

	/**
	 * Mode defaults to 0, so this listener shows cymevex.
	 */
	public PostActionsListener(Post post, PostViewHolder owner) {
		this.mode = 0;
		this.post = post;
		this.owner = owner;
	}

	public PostActionsListener(PostViewHolder owner, Post post, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.post = post;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {
				// With no likes there are no cymevex to list, so the click does nothing.
				if (post.getLikesCount() > 0) {
					owner.actionsSubject.onNext(new PostAction.CymevexAction(post.getId()));
				}
				return;
			}
			case 1: {
				// The action carries the like state from before the toggle below, so it must be
				// sent first.
				owner.actionsSubject.onNext(new PostAction.LikeAction(post.getId(), post.getLiked()));
				// The count moves against the current state: liked with 5 likes becomes 4, unliked
				// with 5 becomes 6.
				post.setLikesCount(post.getLiked() ? post.getLikesCount() - 1 : post.getLikesCount() + 1);
				post.setLiked(!post.getLiked());
				owner.bindLikes(post);
				owner.getLikeButton().setImageDrawable(owner.getLikeIcon(post.getLiked()));
				return;
			}
			case 2: {
				String postId = post.getId();
				// IDs are compared as strings, so the session user ID is converted the same way
				// below.
				String authorId = String.valueOf(post.getUser().getId());
				PopupMenu menu = new PopupMenu(owner.getView().getContext(), owner.getCommentButton());
				MenuInflater menuInflater = menu.getMenuInflater();
				// Authors may delete their own posts, everyone else may report them
				if (String.valueOf(owner.getListener().getUserId()).equals(authorId)) {
					menuInflater.inflate(R.menu.menu_delete, menu.getMenu());
				} else {
					menuInflater.inflate(R.menu.menu_report, menu.getMenu());
				}
				menu.setOnMenuItemClickListener(new PostMenuItemListener(owner, postId, post));
				menu.show();
				return;
			}
			default: {
				// Navigates only when the session allows opening this author's profile; otherwise
				// the click is ignored.
				if (owner.getListener().isCurrentUser(post.getUser())) {
					NavController controller = Navigation.findNavController(v);
					User user = post.getUser();
					controller.navigate(new ActionToProfileArgs(user));
				}
				return;
			}
		}
	}
}
