/*
 * Displays a comment with the post layout and binding it inherits, then hides the team label,
 * comment icon and comment count after the base bind.
 */
package com.lorriro.feature.newchallenge.post.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.post.PostModel
import com.lorriro.feature.newchallenge.post.PostView

class CommentView : PostView {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)


    /**
     * super.setPost must run first, because it sets the visibility of these same views, and the
     * GONE values here must come after it.
     */
    override fun setPost(postModel: PostModel) {
        super.setPost(postModel)
        binding.visibilityLabel.visibility = View.GONE
        binding.commentImage.visibility = View.GONE
        binding.commentsCount.visibility = View.GONE

    }
}
