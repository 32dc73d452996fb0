/*
 * Checks that a failed location settings check, reported to LocationSettingsListener, reaches the
 * tracker's postEvent stream as exactly one SETTINGS_ERROR result carrying the same exception
 * object.
 */
package location

import android.app.Application
import com.lorriro.location.UserLocationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationTrackerTest {

    @Test
    fun aFailedSettingsCheckPostsASettingsErrorWithItsException() {
        val tracker = LocationTracker(null, null)
        // Subscribed before the failure is reported, so the posted result is recorded.
        val events = tracker.postEvent.test()
        val failure = IllegalStateException("location is off")

        LocationSettingsListener(tracker, 1).onFailure(failure)

        // single() fails if no event or more than one was posted.
        val result = events.values().single()
        assertEquals(UserLocationResult.LocationStatusEnum.SETTINGS_ERROR, result.status)
        // assertSame checks that the very exception passed to onFailure is carried on, not an
        // equal one.
        assertSame(failure, result.failure!!.exception)
    }
}
