/*
 * Declares the Retrofit service for account calls: profile and units, onboarding questionnaires,
 * password handling, notification settings, profile picture upload, user search, follow relations,
 * data export and sign-out. Retrofit builds the implementation from the annotations, and each
 * method maps to one HTTP request, sent when the returned Single or Completable is subscribed. A
 * Single emits the response body parsed into the declared type, while a Completable only reports
 * success or an error. Every method except forgotPassword sends the same fixed Authorization
 * header.
 */
package api2

import com.lorriro.rest.model.auth.AccessToken
import com.lorriro.rest.model.auth.ForgotPasswordRequest
import com.lorriro.rest.model.auth.ForgotPasswordResponse
import com.lorriro.rest.model.me.ChangePasswordRequest
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.Gender
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import com.lorriro.rest.model.me.UpdateUserProfileRequest
import com.lorriro.rest.model.me.UserLocationRequest
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.me.units.UserCalteTro
import com.lorriro.rest.model.onboarding.GetFocusOptionsResponse
import com.lorriro.rest.model.relations.Relations
import com.lorriro.rest.model.relations.UserSearchResultsResponse
import com.lorriro.rest.model.settings.CommercialOptRequest
import com.lorriro.rest.model.settings.NotificationSettingsResponse
import com.lorriro.rest.model.user.MergeFacebookRequest
import com.lorriro.rest.model.user.User
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Several resources appear as a GET paired with a PUT or POST on the same path, so the object a
 * getter reads, such as SmokingInfo from getSmokingInfo, is the type the matching writer sends
 * back as its body.
 */
interface UserApi {
    /**
     *  Returns the logged in user's profile from server.
     */
    @GET("api/v1/users/me/")
    @Headers("Authorization:'token'")
    fun getMe(): Single<UserProfile>


    /**
     * Sends req as the body and emits the UserProfile parsed from the response, so a caller can
     * use the result without a further getMe.
     */
    @PUT("api/v1/users/me/")
    @Headers("Authorization:'token'")
    fun updateProfile(@Body req: UpdateUserProfileRequest): Single<UserProfile>

    /**
     *  Returns the logged in user's units from server.
     */
    @GET("api/v1/users/me/units/")
    @Headers("Authorization:'token'")
    fun getUserUnits(): Single<UserCalteTro>

    /**
     * Updates user's units
     */
    @PUT("api/v1/users/me/units/")
    @Headers("Authorization:'token'")
    fun updateUnits(@Body units: UserCalteTro): Completable

    /**
     * "Smoking" section information
     */
    @GET("api/v1/onboarding/questions/quit-smoking/")
    @Headers("Authorization:'token'")
    fun getSmokingInfo(): Single<SmokingInfo>

    /**
     * Writes to the same path getSmokingInfo reads; no response body is parsed, only completion or
     * an error is reported.
     */
    @POST("api/v1/onboarding/questions/quit-smoking/")
    @Headers("Authorization:'token'")
    fun postQuitSmoking(@Body smokingInfo: SmokingInfo): Completable

    /**
     * "Diabetes" section information
     */
    @GET("api/v1/onboarding/questions/diabetes/")
    @Headers("Authorization:'token'")
    fun getDiabetesInfo(): Single<DiabetesInfo>

    /**
     * Counterpart of getDiabetesInfo on the same path, taking the same DiabetesInfo type as its
     * body.
     */
    @POST("api/v1/onboarding/questions/diabetes/")
    @Headers("Authorization:'token'")
    fun postDiabetesInfo(@Body diabetesInfo: DiabetesInfo): Completable

    /**
     * "Stress" section information
     */
    @GET("api/v1/onboarding/questions/stress-management-v2/")
    @Headers("Authorization:'token'")
    fun getStressInfo(): Single<StressInfo>

    /**
     * Counterpart of getStressInfo on the stress-management-v2 path, sending a StressInfo body and
     * returning no result.
     */
    @POST("api/v1/onboarding/questions/stress-management-v2/")
    @Headers("Authorization:'token'")
    fun postStressInfo(@Body stressInfo: StressInfo): Completable

    @GET("api/v1/users/me/focus-options/")
    @Headers("Authorization:'token'")
    fun getFocusOptions(@Query("gender") gender: Gender?): Single<GetFocusOptionsResponse>

    /**
     * Deletes logged in account
     */
    @DELETE("api/v1/users/me/")
    @Headers("Authorization:'token'")
    fun deleteMe(): Completable

    /**Token Not Required*/
    @POST("/api/v1/auth/forgot-password/")
    fun forgotPassword(
        @Body forgotPasswordRequest: ForgotPasswordRequest
    ): Single<ForgotPasswordResponse>

    /*Change the logged in user password*/
    @POST("api/v1/users/me/change-password/")
    @Headers("Authorization:'token'")
    fun changePassword(
        @Body changePasswordRequest: ChangePasswordRequest
    ): Single<AccessToken>

    /**
     * Returns users notification settings
     */
    @GET("api/v1/settings/notifications/")
    @Headers("Authorization:'token'")
    fun getNotificationSettings(): Single<NotificationSettingsResponse>

    /**
     * Updates users notification settings
     */
    @PUT("api/v1/settings/notifications/")
    @Headers("Authorization:'token'")
    fun updateNotificationSettings(@Body notificationSettings: Map<String, Boolean>): Single<HashMap<String, Boolean>>

    /**
     * Updates users notification options settings
     */
    @PUT("api/v1/settings/notifications/opts")
    @Headers("Authorization:'token'")
    fun updateNotificationOpts(@Body commercialOptRequest: CommercialOptRequest): Completable

    /**
     * Update logged in user's profile picture
     */
    @Multipart
    @POST("api/v1/users/me/upload_profile_picture/")
    @Headers("Authorization:'token'")
    fun uploadProfilePicture(@Part image: MultipartBody.Part): Completable

    /**
     * The search text goes out URL-encoded as the search query parameter.
     */
    @GET("api/v1/users/")
    @Headers("Authorization:'token'")
    fun searchUsers(
        @Query("search") search: String
    ): Single<UserSearchResultsResponse>

    /**
     * Get user information by user's username.
     */
    @GET("api/v1/users/{username}/")
    @Headers("Authorization:'token'")
    fun getUser(
        @Path("username") username: String
    ): Single<User>

    @GET("api/v1/users/me/relations/?state=confirmed")
    @Headers("Authorization:'token'")
    fun getConfirmedRelations(
        @Query("target") target: Long,
        @Query("pageNum") pageNum: String?
    ): Single<Relations>

    /**
     * Same shape with state=pending; target 7 and pageNum "2" give
     * ?state=pending&target=7&pageNum=2.
     */
    @GET("api/v1/users/me/relations/?state=pending")
    @Headers("Authorization:'token'")
    fun getPendingRelations(
        @Query("target") target: Long,
        @Query("pageNum") pageNum: String?
    ): Single<Relations>

    /**
     * Sends state twice, once per value, and filters by origin rather than target, unlike the two
     * calls above.
     */
    @GET("api/v1/users/me/relations/?state=confirmed&state=pending")
    @Headers("Authorization:'token'")
    fun getFollowingRelations(
        @Query("origin") origin: Long,
        @Query("pageNum") pageNum: String?
    ): Single<Relations>

    /**
     * The Long id is written into the path as its decimal text, so id 42 posts to
     * api/v1/users/42/relations/follow/.
     */
    @POST("api/v1/users/{id}/relations/follow/")
    @Headers("Authorization:'token'")
    fun followUser(@Path("id") id: Long): Completable

    /**
     * Unlike most POSTs here it emits a body, the UserProfile parsed from the response.
     */
    @POST("api/v1/users/me/update-location/")
    @Headers("Authorization:'token'")
    fun updateLocation(@Body req: UserLocationRequest): Single<UserProfile>

    /**
     * Reject, unfollow and confirm share followUser's shape: a bodiless POST to a per-user
     * relations path that completes without a result.
     */
    @POST("api/v1/users/{id}/relations/reject/")
    @Headers("Authorization:'token'")
    fun rejectRelation(@Path("id") id: Long): Completable

    @POST("api/v1/users/{id}/relations/unfollow/")
    @Headers("Authorization:'token'")
    fun unfollowUser(@Path("id") id: Long): Completable

    @POST("api/v1/users/{id}/relations/confirm/")
    @Headers("Authorization:'token'")
    fun confirmRelation(@Path("id") id: Long): Completable

    /**
     * Posts with no body and no parameters; only completion or an error reaches the caller.
     */
    @POST("api/v1/data/datapoints/export/")
    @Headers("Authorization:'token'")
    fun exportDatapoints(): Completable

    /**
    Updates the logged in user's profile from Facebook. **/
    @Headers("Authorization:'token'")
    @POST("api/v1/users/me/update-from-facebook/")
    fun mergeFacebook(@Body body: MergeFacebookRequest) : Completable

    /**
     * Signs the user out on the server, which ends the session's tokens.
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/auth/logout/")
    fun signOut(): Completable
}
