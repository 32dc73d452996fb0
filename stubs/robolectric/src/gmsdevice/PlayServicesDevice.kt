package gmsdevice

import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.security.SecureRandom
import java.util.Base64

/**
 * Stand-in for Google Play services on the device, whose activity recognition and location
 * settings the served play-services-location clients bind to (Robolectric's device has no Play services app, and the
 * client fails with SERVICE_INVALID). It keeps the activity-transition requests the app registers,
 * each with the PendingIntent it is to be told through, until the app removes them or a test
 * resets the device. Whether the device has Play services at all, as the app's availability check
 * asks, and whether it passes their integrity attestation are its settings: by default it has
 * none, as this host.
 */
object PlayServicesDevice {
    @JvmField
    val transitionRequests = linkedMapOf<PendingIntent, ActivityTransitionRequest>()

    @JvmField
    var installed = false

    /** Whether the device passes the attestation's basic integrity and CTS profile checks. */
    @JvmField
    var integrity = true

    /** The key the device's attestations are signed with. */
    internal val attestationKey = ByteArray(32).also { SecureRandom().nextBytes(it) }

    @JvmStatic
    fun reset() {
        transitionRequests.clear()
        installed = false
        integrity = true
    }
}

/** The app's check for Play services: available when [PlayServicesDevice.installed], else as on this host. */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {
    @RealObject
    lateinit var real: GoogleApiAvailability

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int =
        if (PlayServicesDevice.installed) ConnectionResult.SUCCESS
        else Shadow.directlyOn(real, GoogleApiAvailability::class.java, "isGooglePlayServicesAvailable",
            ClassParameter.from(Context::class.java, context))
}

/**
 * Play services' integrity attestation: a signed statement (JWS) of the app's nonce and package and
 * of the device's [PlayServicesDevice.integrity].
 */
@Implements(SafetyNetClient::class)
class ShadowSafetyNetClient {

    @Implementation
    fun attest(nonce: ByteArray, apiKey: String): Task<SafetyNetApi.AttestationResponse> {
        val statement = JSONObject().put("nonce", Base64.getEncoder().encodeToString(nonce))
            .put("timestampMs", System.currentTimeMillis())
            .put("apkPackageName", RuntimeEnvironment.getApplication().packageName)
            .put("basicIntegrity", PlayServicesDevice.integrity)
            .put("ctsProfileMatch", PlayServicesDevice.integrity)
        val jws = JWSObject(JWSHeader(JWSAlgorithm.HS256), Payload(statement.toString()))
        jws.sign(MACSigner(PlayServicesDevice.attestationKey))
        val result = object : SafetyNetApi.zza {
            override fun getJwsResult() = jws.serialize()
            override fun getStatus() = Status.RESULT_SUCCESS
        }
        return Tasks.forResult(SafetyNetApi.AttestationResponse().apply { setResult(result) })
    }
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
