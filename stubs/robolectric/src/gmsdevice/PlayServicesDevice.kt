package gmsdevice

import android.app.PendingIntent
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Google Play services on the device, whose activity recognition and location
 * settings the served play-services-location clients bind to (Robolectric's device has no Play services app, and the
 * client fails with SERVICE_INVALID). It keeps the activity-transition requests the app registers,
 * each with the PendingIntent it is to be told through, until the app removes them or a test
 * resets the device.
 */
object PlayServicesDevice {
    @JvmField
    val transitionRequests = linkedMapOf<PendingIntent, ActivityTransitionRequest>()

    @JvmStatic
    fun reset() = transitionRequests.clear()
}

/** The activity recognition client, answered by [PlayServicesDevice] (robolectric.properties names it). */
@Implements(ActivityRecognitionClient::class)
class ShadowActivityRecognitionClient {

    @Implementation
    fun requestActivityTransitionUpdates(request: ActivityTransitionRequest, intent: PendingIntent): Task<Void> {
        PlayServicesDevice.transitionRequests[intent] = request
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeActivityTransitionUpdates(intent: PendingIntent): Task<Void> {
        PlayServicesDevice.transitionRequests.remove(intent)
        return Tasks.forResult(null)
    }
}

/** The location settings check, answered by [PlayServicesDevice]: the device's location is on. */
@Implements(SettingsClient::class)
class ShadowSettingsClient {

    @Implementation
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
        Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null)))
}
