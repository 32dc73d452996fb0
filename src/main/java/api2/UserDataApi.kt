/*
 * Declares Retrofit endpoints for the user profile, for reference data such as data formats, units
 * and metrics, and for PNG icon sets. Most reads return Observable<ApiResponse<T>>, where
 * ApiResponse is retrofit2.Response. Callers therefore see the status code and headers, and an
 * HTTP error status arrives as a response rather than as a stream error.
 */
package api2

import com.lorriro.rest.model.data.dataformats.Content
import com.lorriro.rest.model.me.PointsMetadataResponse
import com.lorriro.rest.model.me.UpdateUserProfileRequest
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.trackers.names.TrackerNames
import retrofit2.Response as ApiResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.*

interface UserDataApi {
    /**
     * Gets the users current information
     *
     * @return Observable of the user
     */
    @GET("api/v1/users/me/")
    @Headers("Authorization:'token'")
    fun getUserProfile(): Observable<ApiResponse<UserProfile>>

    // A non-null timestamp is sent as If-Modified-Since, so the server can answer 304 with no body
    // when the data is unchanged. A null value omits the header and asks for the full content.
    @GET("api/v1/data/dataformats/")
    @Headers("Authorization:'token'")
    fun getDataFormats(@Header("If-Modified-Since") timestamp: String?): Observable<ApiResponse<Content>>

    @Headers("Authorization:'token'")
    @GET("api/v1/icons/dataformats/?type=png")
    fun getIconsDataformats(@Header("If-Modified-Since") timestamp: String?): Observable<ApiResponse<com.lorriro.rest.model.icons.Content>>

    @GET("api/v1/trackers/")
    @Headers("Authorization:'token'")
    fun getTrackerNames(): Observable<ApiResponse<TrackerNames>>

    @GET("api/v1/data/units/")
    @Headers("Authorization:'token'")
    fun getDataUnits(@Header("If-Modified-Since") timestamp: String?): Observable<ApiResponse<com.lorriro.rest.model.data.units.Content>>

    @Headers("Authorization:'token'")
    @GET("api/v1/icons/?type=png")
    fun getIcons(@Header("If-Modified-Since") timestamp: String?): Observable<ApiResponse<com.lorriro.rest.model.icons.Content>>

    @GET("api/v1/icons/trackers/?type=png")
    @Headers("Authorization:'token'")
    fun getTrackerIcons(@Header("If-Modified-Since") timestamp: String?): Observable<ApiResponse<com.lorriro.rest.model.icons.Content>>

    // The unitSystem path segment selects which metrics set is fetched, alongside the same
    // conditional timestamp used by the other reads.
    @Headers("Authorization:'token'")
    @GET("api/v1/data/metrics/{unitSystem}/")
    fun getDataMetrics(@Header("If-Modified-Since") timestamp: String?,
                       @Path("unitSystem") unitSystem: String): Observable<ApiResponse<com.lorriro.rest.model.data.metrics.Content>>

    @GET("api/v1/icons/metrics/?type=png")
    @Headers("Authorization:'token'")
    fun getMetricIcons(@Header("If-Modified-Since") timestamp: String?): Observable<ApiResponse<com.lorriro.rest.model.icons.Content>>

    // Unlike the other reads, this Observable is not wrapped in ApiResponse, so an HTTP error
    // status ends the stream with an error.
    @GET("api/v1/points/meta/")
    @Headers("Authorization:'token'")
    fun getPointsMetadata(): Observable<PointsMetadataResponse>

    /**
     * Update the current user information
     *
     * @return Single of updated user
     */
    @Headers("Authorization:'token'")
    @PUT("api/v1/users/me/")
    fun updateUserProfile(@Body updated: UpdateUserProfileRequest): Single<ApiResponse<UserProfile>>
}
