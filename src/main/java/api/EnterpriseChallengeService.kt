/*
 * Wraps the challenge post API for liking, deleting and reporting posts and for paging through
 * posts, replies and participants. Each call forwards its arguments unchanged and replaces any
 * error with the one the error mapper returns, so subscribers only see mapped failures.
 */
package api

import api2.ChallengePostApi as ApiChallengeEnterprise
import com.lorriro.rest.model.enterprise.challenge.ParticipantList
import com.lorriro.rest.model.enterprise.challenge.PostsList
import com.lorriro.rest.model.enterprise.challenge.ReportPostReason
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

class EnterpriseChallengeService(
	retrofit: Retrofit,
	@JvmField val errorMapper: ErrorMapping
) {
	@JvmField val api: ApiChallengeEnterprise = retrofit.create(ApiChallengeEnterprise::class.java)
	
	fun unlikePost(postId: String): Completable {
		return api.unlikePost(postId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	fun deletePost(postId: String): Completable {
		return api.deletePost(postId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * Cursor and page length go through as nullable strings, neither parsed nor checked here.
	 */
	fun getParticipants(id: String, cursor: String?, pageLength: String?): Single<ParticipantList> {
		return api.getParticipants(id, cursor, pageLength).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * Uses page and pageSize naming, unlike the cursor-based participant and reply calls, though
	 * all pass their strings straight through.
	 */
	fun getChallengePosts(id: String, page: String?, pageSize: String?): Single<PostsList> {
		return api.getChallengePosts(id,
				page,
				pageSize)
			.onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}
	
	fun likePost(postId: String): Completable {
		return api.likePost(postId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * Replies come back in the same PostsList shape as challenge posts.
	 */
	fun getPostComments(postId: String, cursor: String?, pageSize: String?): Single<PostsList> {
		return api.getPostReplies(postId, cursor, pageSize).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * Takes a page (null for the first) but no page length, unlike the other participant call.
	 */
	fun getTeamParticipants(challengeId: String, teamId: String, page: String?): Single<ParticipantList> {
		return api.getTeamParticipants(challengeId, teamId, page).onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}

	/**
	 * Reports the post with the reason the user wrote.
	 */
	fun reportPost(postId: String, reason: String): Completable {
		// The free-text reason is wrapped in a ReportPostReason body without being trimmed or
		// checked for emptiness.
		return api.reportPost(postId, ReportPostReason(reason))
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
}
