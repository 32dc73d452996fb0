/*
 * Observes LiveData for the comments fragment in one of two roles chosen by kind. Kind 0 renders a
 * PostModel into the post view, and any other kind maps a ViewState onto the comments list. Both
 * roles use the fragment's binding with !!, so changes must arrive only while the binding exists.
 */
package app.post

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.util.hideShimmer as restoreAdapter
import app.util.showShimmer as showSkeleton
import com.allianz.wellness.R
import com.lorriro.feature.newchallenge.post.PostView
import com.lorriro.feature.newchallenge.post.comments.PostCommentsFragment
import androidx.paging.PagedList as i_2

class StateObserver(private val fragment: PostCommentsFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> (fragment.binding!!.postView as PostView).setPost(t as PostModel)
            else -> when (t) {
                // Loading shows five skeleton rows. Results restore the adapter and submit the
                // list, passing null when it is not a PagedList. Errors only restore the adapter.
                ViewState.LoadingState ->
                    (fragment.binding!!.comments as RecyclerView).showSkeleton(
                        R.layout.skeleton_item_challenge_participant,
                        5
                    )
                is ViewState.ResultsState -> {
                    (fragment.binding!!.comments as RecyclerView).restoreAdapter()
                    ((fragment.binding!!.comments as RecyclerView).adapter as PostCommentsFragment.CommentsAdapter)
                        .submitList(t.comments as? i_2<PostModel>)
                }
                is ViewState.ErrorState -> {
                    (fragment.binding!!.comments as RecyclerView).restoreAdapter()
                }
            }
        }}
}
