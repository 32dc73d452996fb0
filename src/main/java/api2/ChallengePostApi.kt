/*
 * Declares Retrofit endpoints for v2 challenges and their posts: reading challenges, history,
 * participants and posts; joining challenges and teams; creating, liking, reporting and deleting
 * posts; and uploading files. Every call sends the Authorization header annotation. Paged reads
 * take page and page_size as strings. Most calls use Rx Single or Completable, while getPostLikes
 * returns the coroutine Deferred imported as y_2.
 */
package api2

import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.lorriro.rest.model.enterprise.challenge.ChallengeList
import com.lorriro.rest.model.enterprise.challenge.LikerList
import com.lorriro.rest.model.enterprise.challenge.MakePost
import com.lorriro.rest.model.enterprise.challenge.ParticipantList
import com.lorriro.rest.model.enterprise.challenge.PostsList
import com.lorriro.rest.model.enterprise.challenge.ReportPostReason
import com.lorriro.rest.model.enterprise.challenge.UploadedFile
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.*
import kotlinx.coroutines.Deferred as y_2

interface ChallengePostApi {

    /**
     * This path starts with a slash, so Retrofit resolves it from the host root rather than under
     * any path in the base URL.
     */
    @Headers("Authorization:'token'")
    @GET("/api/v2/challenges/{challenge_id}")
    fun getChallengeDetails(@Path("challenge_id") challengeId: String): Single<Challenge>

    @Headers("Authorization:'token'")
    @POST("/api/v2/challenges/{challenge_id}/participants")
    fun joinChallengeParticipants(@Path("challenge_id") challengeId: String): Single<Challenge>

    /**
     * This path has no leading slash, so unlike its neighbours it resolves relative to the base
     * URL's path. page and page_size are non-null here and are always sent.
     */
    @Headers("Authorization:'token'")
    @GET("api/v2/challenges")
    fun getChallengeList(@Query("page") page: String,
                         @Query("page_size") page_size: String): Single<ChallengeList>

    @Headers("Authorization:'token'")
    @GET("/api/v2/challenges/history")
    fun getChallengeHistory(): Single<ChallengeList>

    /**
     * page and page_size are nullable, and a null value drops that query parameter from the
     * request.
     */
    @Headers("Authorization:'token'")
    @GET("/api/v2/challenges/{challenge_id}/posts")
    fun getChallengePosts(@Path("challenge_id") challengeId: String, @Query("page") page: String?,
                          @Query("page_size") page_size: String?): Single<PostsList>

    /**
     * Posting to the same path that getChallengePosts reads creates a post, and the response is
     * parsed as a PostsList rather than as a single post.
     */
    @Headers("Authorization:'token'")
    @POST("/api/v2/challenges/{challenge_id}/posts")
    fun createChallengePost(@Path("challenge_id") challengeId: String, @Body post: MakePost): Single<PostsList>

    /**
     * This is the DELETE counterpart of joinChallengeParticipants and uses the same participants
     * path.
     */
    @Headers("Authorization:'token'")
    @DELETE("/api/v2/challenges/{challenge_id}/participants")
    fun removeParticipant(@Path("challenge_id") challengeId: String): Completable

    /**
     * Takes a nullable page but no page_size, unlike getParticipants.
     */
    @Headers("Authorization:'token'")
    @GET("/api/v2/challenges/{challenge_id}/teams/{team_id}/participants")
    fun getTeamParticipants(@Path("challenge_id") challengeId: String, @Path("team_id") teamId: String, @Query("page") page: String?): Single<ParticipantList>

    @Headers("Authorization:'token'")
    @GET("/api/v2/challenges/{challenge_id}/participants")
    fun getParticipants(@Path("challenge_id") challengeId: String, @Query("page") page: String?,
                        @Query("page_size") page_size: String?): Single<ParticipantList>

    @Headers("Authorization:'token'")
    @POST("/api/v2/challenges/{challenge_id}/teams/{team_id}/participants")
    fun joinTeam(@Path("challenge_id") challengeId: String, @Path("team_id") teamId: String): Single<Challenge>

    //*************************************************** POST API ***************************************************//
    @Headers("Authorization:'token'")
    @GET("/api/v2/posts/{post_id}/posts")
    fun getPostReplies(@Path("post_id") postId: String, @Query("page") page: String?,
                       @Query("page_size") page_size: String?): Single<PostsList>

    @Headers("Authorization:'token'")
    @POST("/api/v2/posts/{post_id}/posts")
    fun createPostReply(@Path("post_id") postId: String, @Body post: MakePost): Single<PostsList>

    @Headers("Authorization:'token'")
    @DELETE("/api/v2/posts/{post_id}")
    fun deletePost(@Path("post_id") postId: String): Completable

    /**
     * Returns y_2, the kotlinx.coroutines Deferred, so callers await it in a coroutine. page and
     * page_size are non-null and are always sent.
     */
    @Headers("Authorization:'token'")
    @GET("/api/v2/posts/{post_id}/likes")
    fun getPostLikes(@Path("post_id") postId: String, @Query("page") page: String,
                     @Query("page_size") page_size: String): y_2<LikerList>

    /**
     * The DELETE below, on the same likes path, reverses this POST.
     */
    @Headers("Authorization:'token'")
    @POST("/api/v2/posts/{post_id}/likes")
    fun likePost(@Path("post_id") postId: String): Completable

    @Headers("Authorization:'token'")
    @DELETE("/api/v2/posts/{post_id}/likes")
    fun unlikePost(@Path("post_id") postId: String): Completable

    @Headers("Authorization:'token'")
    @POST("/api/v2/posts/{post_id}/reports")
    fun reportPost(@Path("post_id") postId: String, @Body reason: ReportPostReason): Completable

    @Headers("Authorization:'token'")
    @Multipart
    @POST("/api/v2/files")
    fun uploadFile(@Part file: MultipartBody.Part): Single<UploadedFile>
}
