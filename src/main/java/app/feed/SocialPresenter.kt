package app.feed

import api.SocialService
import app.mvp.BasePresenter
import com.lorriro.rest.ResponseException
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
}
