/*
 * Wraps the social wall API for deleting, liking and unliking posts and for creating a user post.
 * Each call returns the API's result, with errors swapped for the error mapper's result.
 */
package api

import api2.SocialApi as ApiSocial
import com.lorriro.rest.model.challenges.WallType
import com.lorriro.rest.model.calleno.Post
import com.lorriro.rest.model.calleno.UserPost
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

class SocialService(retrofit: Retrofit, @JvmField val errorMapper: ErrorMapping) {
	val api: ApiSocial = retrofit.create(ApiSocial::class.java)
	
	fun deletePost(postId: String): Completable {
		return api.deleteSocialPost(postId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	fun likePost(postId: String): Completable {
		return api.likeSocialPost(postId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	fun unlikePost(postId: String): Completable {
		return api.unlikeSocialPost(postId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * The wall type and id together select the wall that receives the post; on success the created
	 * Post is emitted.
	 */
	fun createPost(socialType: WallType, id: String, post: UserPost): Single<Post> {
		return api.createUserPost(socialType, id, post)
			.onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}
}
