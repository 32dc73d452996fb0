/*
 * Wraps the tracker API for connecting, pausing, resuming, uploading data points, listing and
 * authorising trackers. The API field is private, so callers go only through these methods, and
 * each one replaces errors with the error mapper's result.
 */
package api

import api2.TrackerApi as ApiTracker
import app.challenge.actions.BodyUnwrappers
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import com.lorriro.rest.model.trackers.Tracker
import com.lorriro.rest.model.trackers.TrackerAuthRequest
import com.lorriro.rest.model.trackers.TrackerAuthResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

class TrackerService(
	retrofit: Retrofit,
	@JvmField val errorMapper: ErrorMapping
) {
	private val api: ApiTracker =
		retrofit.create(ApiTracker::class.java)
	
	/**
	 * Completes once the API call completes; no tracker state is kept here.
	 */
	fun connectTracker(trackerId: String): Completable {
		return api.connectTracker(trackerId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	fun resetTracker(trackerId: String): Completable {
		return api.pauseTracker(trackerId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	fun resumeTracker(trackerId: String): Completable {
		return api.resumeTracker(trackerId)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * Sends the whole list in one request; an empty list is sent as is.
	 */
	fun upsertDataPoints(trackerId: String, dataPoints: List<UpsertRequest>): Completable {
		return api.uploadDatapoints(trackerId, dataPoints)
			.onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
	}
	
	/**
	 * The response body is unwrapped into a list before the error step, so unwrapping failures are
	 * mapped too.
	 */
	fun getTrackers(): Single<List<Tracker>> {
		return api.getTrackers()
			.map(BodyUnwrappers.trackers)
			.onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}

	/** The address of the tracker's authorisation page (it returns to the request's success or error URL). */
	fun authTracker(trackerId: String, request: TrackerAuthRequest): Single<TrackerAuthResponse> {
		return api.authTracker(trackerId, request)
			.onErrorResumeNext { Single.error(errorMapper.mapError(it)) }
	}
}
