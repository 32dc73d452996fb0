/*
 * Wraps the fused location client to fetch a single location and report progress as
 * UserLocationResult events on postEvent. start posts IN_PROGRESS, arms a one-shot subscription on
 * subject, then asks the settings client to check the location settings, with success and failure
 * handled by LocationSettingsListener. Locations delivered to callback are pushed into subject;
 * the first one is posted as LOCATION_SUCCESS, and callback is then unregistered from the client.
 * stopUpdates drops any pending subscription and unregisters callback.
 */
package location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.TaskExecutors
import com.lorriro.location.UserLocationResult
import com.lorriro.rest.model.datapoints.metrics.location.Location
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class LocationTracker(val client: FusedLocationProviderClient?, val apiClient: SettingsClient?) {

    /**
     * Receives every location from callback; as a PublishSubject it keeps nothing, so a location
     * arriving before start subscribes is never posted.
     */
    val subject = PublishSubject.create<Location>()
    val disposables = CompositeDisposable()
    val locationRequest: LocationRequest = LocationRequest().apply {
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        // The interval is in milliseconds, so updates are requested about every 9 seconds.
        interval = 9000
        setWaitForAccurateLocation(true)
    }
    val settingsRequestBuilder = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)
    val callback = LocationResultCallback()
    val postEvent = PublishSubject.create<UserLocationResult>()

    inner class LocationResultCallback : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            subject.onNext(
                Location(
                    locationResult.lastLocation.latitude,
                    locationResult.lastLocation.longitude
                )
            )
        }
    }

    /**
     * clear, unlike dispose, leaves disposables usable, so start can add a new subscription after
     * this call.
     */
    fun stopUpdates() {
        disposables.clear()
        client?.removeLocationUpdates(callback)
    }

    /**
     * A location lookup (the location step, once permission is given): posts that it is in
     * progress, then the first location the updates bring, and stops the updates.
     */
    fun start() {
        postEvent.onNext(UserLocationResult(UserLocationResult.LocationStatusEnum.IN_PROGRESS))
        // take(1) ends the subscription after the first location; each call to start adds another
        // such subscription to disposables.
        disposables.add(subject.take(1).subscribe {
            postEvent.onNext(UserLocationResult(UserLocationResult.LocationStatusEnum.LOCATION_SUCCESS, it))
            client?.removeLocationUpdates(callback)
        })
        checkLocationSettings()
    }

    /** The lookup again, after the location settings were resolved. */
    fun requestLocation() = start()

    fun checkLocationSettings() {
        val task = apiClient?.checkLocationSettings(settingsRequestBuilder.build())
        // Mode 0 handles the success result, mode 1 the failure
        task?.addOnSuccessListener(TaskExecutors.MAIN_THREAD, LocationSettingsListener(this, 0))
        task?.addOnFailureListener(TaskExecutors.MAIN_THREAD, LocationSettingsListener(this, 1))
    }
}
