/*
 * Holds the repository, analytics, challenge service and schedulers that the posts fragment reads
 * directly, along with a CompositeDisposable for the view's subscriptions. The fragment implements
 * the nested view interface. Detach clears the disposables, so anything added to them ends with
 * the view.
 */
package challenge.posts

import api.EnterpriseChallengeService
import app.mvp.BasePresenter
import app.challenge3.ChallengeRepository
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.enterprise.challenge.Post
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class ChallengePostsPresenter(
	val challengeRepository: ChallengeRepository,
	val managerAnalytics: ManagerAnalytics,
	val restClientEnterpriseChallenge: EnterpriseChallengeService,
	val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) : BasePresenter<ChallengePostsPresenter.ChallengePostsView>() {

	interface ChallengePostsView {
		fun setNoPostsHidden(hidden: Boolean)

        fun onPostRemoved(post: Post)
		fun openPostDetail(postId: String)
		fun setPostsListVisible(visible: Boolean)
        fun onPostLikeChanged(postId: String, liked: Boolean)
        fun confirmDeletePost(postId: String, post: Post)
	}


	/** The posts tab's subscriptions, cleared when it goes. */
	val disposables = CompositeDisposable()

	/**
	 * clear, unlike dispose, leaves the CompositeDisposable usable, so the next attach can add to
	 * it again.
	 */
	override fun detach() {
		super.detach()
		disposables.clear()
	}
}
