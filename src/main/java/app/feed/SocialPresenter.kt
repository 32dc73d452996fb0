package app.feed

import api.SocialService
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.calleno.UserPost
import com.lorriro.rest.model.challenges.WallType
import io.reactivex.Scheduler

/**
 * Both schedulers are injected rather than fixed, so the threads work runs on are chosen by
 * whoever builds the presenter.
 */
class SocialPresenter(
    private val restClientSocial: SocialService,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler) : BasePresenter<SocialPresenter.SocialView>() {

    interface SocialView {
        fun showContent()
        fun getPostId(): String
        fun setProgressVisible(visible: Boolean)
        /**
         * The view only accepts ResponseException, so other throwables must be converted before
         * they reach it.
         */
        fun showError(error: ResponseException)
    }

    /**
     * Posts the view's text to a challenge's or a team's wall (WallActionConsumer kind 0, written
     * back): the view shows its content once it is posted, or the error.
     */
    fun createPost(socialType: WallType, competitionId: String, view: SocialView) {
        addSubscription(restClientSocial.createPost(socialType, competitionId, UserPost(view.getPostId()))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(PostConsumer(this, 0), PostConsumer(this, 1)))
    }
}
