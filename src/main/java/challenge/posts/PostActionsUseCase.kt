package challenge.posts

import api.EnterpriseChallengeService
import app.model.SessionManager
import io.reactivex.Scheduler

class PostActionsUseCase(
    val restClientEnterpriseChallenge: EnterpriseChallengeService,
    val loginManager: SessionManager,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) {

    /**
     * Both requests run on ioScheduler and deliver results on mainScheduler, so subscribers can
     * update views.
     */
    fun deletePost(postId: String) = restClientEnterpriseChallenge.deletePost(postId)
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)

    fun reportPost(postId: String) = restClientEnterpriseChallenge.reportPost(postId)
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)
}
