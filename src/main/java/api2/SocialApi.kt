/*
 * Declares Retrofit endpoints for wall posts, likes and comments. Every call sends the
 * Authorization header annotation; calls that create content return the new Post through a Single,
 * while likes and deletions are Completables.
 */
package api2

import com.lorriro.rest.model.challenges.WallType
import com.lorriro.rest.model.calleno.Post
import com.lorriro.rest.model.calleno.TwResponse
import com.lorriro.rest.model.calleno.UserPost
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.*

interface SocialApi {

    // type is a WallType converted to text for the {type} segment, by default through toString().
    // Reading and creating wall posts share this path and differ only in GET versus POST.
    @Headers("Authorization:'token'")
    @POST("api/v1/social/posts/{type}/{id}/")
    fun createUserPost(@Path("type") type: WallType, @Path("id") id: String, @Body post: UserPost): Single<Post>

    @Headers("Authorization:'token'")
    @GET("api/v1/social/posts/{type}/{id}/")
    fun getWallPosts(@Path("type") type: WallType, @Path("id") id: String, @Query("page") page: String): Single<TwResponse>

    @Headers("Authorization:'token'")
    @DELETE("api/v1/social/posts/{id}/")
    fun deleteSocialPost(@Path("id") callenoId: String): Completable

    // The callenoId parameters fill the {id} segment. Like and unlike share one path and differ
    // only in POST versus DELETE.
    @Headers("Authorization:'token'")
    @POST("api/v1/social/likes/post/{id}/")
    fun likeSocialPost(@Path("id") callenoId: String): Completable

    @Headers("Authorization:'token'")
    @DELETE("api/v1/social/likes/post/{id}/")
    fun unlikeSocialPost(@Path("id") callenoId: String): Completable

    // getPostComments and createComment use one path keyed by the post id, while deleteComment
    // takes the comment's own id on a different path.
    @Headers("Authorization:'token'")
    @GET("api/v1/social/comments/post/{id}/")
    fun getPostComments(@Path("id") callenoId: String): Single<TwResponse>

    @Headers("Authorization:'token'")
    @DELETE("api/v1/social/comments/{id}/")
    fun deleteComment(@Path("id") id: String): Completable

    @Headers("Authorization:'token'")
    @POST("api/v1/social/comments/post/{id}/")
    fun createComment(@Path("id") callenoId: String, @Body post: UserPost): Single<Post>
}
