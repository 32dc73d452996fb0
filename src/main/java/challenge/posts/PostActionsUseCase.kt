/*
 * Wraps the challenge service's delete, report, like and unlike calls so each one subscribes on
 * the io scheduler and delivers on the main scheduler; callers only need to subscribe. The session
 * manager is kept alongside the service for data sources built from this use case.
 */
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

    fun deletePost(postId: String) = restClientEnterpriseChallenge.deletePost(postId)
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)

    /**
     * The reason string is passed to the service unchanged.
     */
    fun reportPost(postId: String, reason: String) = restClientEnterpriseChallenge.reportPost(postId, reason)
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)

    /** The service under the name the report and post-making code reads. */
    val restClient get() = restClientEnterpriseChallenge

    fun likePost(postId: String) = restClientEnterpriseChallenge.likePost(postId)
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)

    fun unlikePost(postId: String) = restClientEnterpriseChallenge.unlikePost(postId)
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)
}
