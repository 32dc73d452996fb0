package location

import android.os.Looper
import app.layouts.LocationFailure
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.lorriro.location.UserLocationResult

/**
 * The location-settings check's listener: mode 0 takes the success and starts the location
 * updates, mode 1 takes the failure and posts it as a settings error.
 */
class LocationSettingsListener(private val tracker: LocationTracker, private val mode: Int) :
    OnSuccessListener<LocationSettingsResponse>, OnFailureListener {

    override fun onSuccess(response: LocationSettingsResponse?) {
        tracker.client?.requestLocationUpdates(tracker.locationRequest, tracker.callback, Looper.getMainLooper())
    }

    override fun onFailure(exception: Exception) {
        tracker.postEvent.onNext(
            UserLocationResult(UserLocationResult.LocationStatusEnum.SETTINGS_ERROR, LocationFailure(exception))
        )
    }
}
