/*
 * Opens either the comments screen or the post editor for one post. The post is passed as a Gson
 * JSON string, the form the generated navigation arguments take.
 */
package post.actions;

import android.view.View;

import androidx.navigation.NavController;

import com.lorriro.feature.newchallenge.post.create.CreatePostParams;
import com.lorriro.rest.model.enterprise.challenge.Post;

import app.di.ActionToMakePostArgs;
import app.di.ActionToPostCommentsArgs;
import com.google.gson.Gson;
import androidx.navigation.Navigation;
public final class PostNavigationListener implements View.OnClickListener {

	/**
	 * 0 opens the post's comments, any other value opens the post editor.
	 */
	public final int mode;
	public final Post post;

	public PostNavigationListener(Post post, int mode) {
		this.mode = mode;
		this.post = post;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {
				// Serializing at click time captures the post's current likes and liked flag,
				// which the like button changes in place.
				final String serializedPost = new Gson().toJson(post);
				Navigation.findNavController(v).navigate(new ActionToPostCommentsArgs(serializedPost));
				return;
			}
			default: {
				final String serializedPost = new Gson().toJson(post);
				NavController controller = Navigation.findNavController(v);
				// The editor gets the post's id next to its JSON, and the first two parameters
				// stay null.
				CreatePostParams params = new CreatePostParams(null, null, post.getId(), serializedPost);
				controller.navigate(new ActionToMakePostArgs(params));
				return;
			}
		}
	}
}
