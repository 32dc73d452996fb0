package api2

import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import com.lorriro.rest.model.trackers.GetTrackersResponse
import com.lorriro.rest.model.trackers.TrackerAuthRequest
import com.lorriro.rest.model.trackers.TrackerAuthResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Trackers are addressed by a String id in the path. Datapoint upload uses the data/datapoints
 * path, not trackers/{id}, and sends a list, so several upserts travel in one request. Connect,
 * pause and resume return Completable, which reports only success or an error.
 */
interface TrackerApi {
    /**
     * @return The list of [Tracker]s.
     */
    @Headers("Authorization:'token'")
    @GET("api/v1/trackers/")
    fun getTrackers(): Single<GetTrackersResponse>

    /**
     * Get the authorization data for a [Tracker].
     *
     * @param trackerId Unique ID of the [Tracker]
     * @param token The authorization request body
     * @return The authorization response
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/trackers/{id}/auth/")
    fun authTracker(
        @Path("id") trackerId: String,
        @Body token: TrackerAuthRequest
    ): Single<TrackerAuthResponse>

    /**
     * Connect a [Tracker].
     *
     * @param trackerId Unique ID of the [Tracker]
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/trackers/{id}/connect/")
    fun connectTracker(
        @Path("id") trackerId: String
    ): Completable

    /**
     * Pause a [Tracker].
     *
     * @param trackerId Unique ID of the [Tracker]
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/trackers/{id}/pause/")
    fun pauseTracker(
        @Path("id") trackerId: String
    ): Completable

    /**
     * Resume a paused [Tracker].
     *
     * @param trackerId Unique ID of the [Tracker]
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/trackers/{id}/resume/")
    fun resumeTracker(
        @Path("id") trackerId: String
    ): Completable

    /**
     * Upload datapoints for a [Tracker].
     */
    @Headers("Authorization:'token'")
    @POST("api/v1/data/datapoints/{tracker}/")
    fun uploadDatapoints(
        @Path("tracker") tracker: String,
        @Body datapoints: List<UpsertRequest>
    ): Completable
}
