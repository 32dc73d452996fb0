/*
 * Drives the app's SHealthConnectionListener, ResultCallback and HealthDataReader by wrapping each
 * in an RxJava Single and blocking on or testing its result. SamsungHealthDevice holds the
 * connection error, grants and records that the SDK objects answer from. It is reset after each
 * test so none of this carries into the next. The permission and read tests first connect a store
 * through the listener.
 */
package health

import android.app.Application
import app.health.HealthDataReader
import com.lorriro.fit.shealth.ConnectionFailureException
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType
import com.samsung.android.sdk.healthdata.SamsungHealthDevice
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's side of the Samsung Health connection: the connection listener, the permission and
 * aggregate result callbacks and the record reader, over the SDK stand-in's device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungHealthConnectionTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = SamsungHealthDevice.reset()

    /** Connects a store through the app's listener and hands it on once connected. */
    private fun connect(): HealthDataStore {
        // lateinit because the store is made inside the subscribe lambda. blockingGet returns only
        // after the listener emits, so by then the store is set and connected.
        lateinit var store: HealthDataStore
        Single.create<Boolean> { emitter ->
            store = HealthDataStore(context, SHealthConnectionListener(emitter))
            store.connectService()
        }.blockingGet()
        return store
    }

    @Test
    fun aConnectionAnswersTrueAndAFailureCarriesItsResolvableError() {
        // With no error set, connecting makes the listener emit true.
        assertTrue(Single.create<Boolean> { emitter ->
            HealthDataStore(context, SHealthConnectionListener(emitter)).connectService()
        }.blockingGet())

        SamsungHealthDevice.connectionError = HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED
        // test() records the error rather than throwing it, and errors().single() requires exactly
        // one error, cast to the app's exception.
        val error = Single.create<Boolean> { emitter ->
            HealthDataStore(context, SHealthConnectionListener(emitter)).connectService()
        }.test().errors().single() as ConnectionFailureException
        assertEquals(HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, error.errorResult!!.errorCode)
        // The exception keeps the SDK's error result with its code and reports that it can be
        // resolved.
        assertTrue(error.hasResolution())
    }

    @Test
    fun aPermissionRequestEmitsOnlyTheGrantedKeys() {
        val store = connect()
        val steps = PermissionKey("com.samsung.health.step_count", PermissionType.READ)
        val sleep = PermissionKey("com.samsung.health.sleep", PermissionType.READ)
        SamsungHealthDevice.grantRead("com.samsung.health.step_count")
        // Steps is already granted and a request grants nothing more, so of the two keys asked
        // for, only steps should come back.
        SamsungHealthDevice.grantOnRequest = false

        // The unchecked cast lets the app's ResultCallback serve as the permission result
        // listener.
        val granted = Single.create<Any> { emitter ->
            HealthPermissionManager(store).requestPermissions(setOf(steps, sleep), null)
                .setResultListener(ResultCallback(emitter, 0) as HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>)
        }.blockingGet()

        assertEquals(listOf(steps), granted)
    }

    @Test
    fun theReaderListsTheRecordsInTheWindowAndAStepSumWithNoResultFails() {
        val store = connect()
        SamsungHealthDevice.grantRead("com.samsung.health.weight")
        // Update times 1000, 5000 and 9000 against the inclusive window 2000 to 8000 below, so
        // only the middle record matches.
        for ((uuid, updated) in listOf("early" to 1_000L, "inside" to 5_000L, "late" to 9_000L)) {
            SamsungHealthDevice.addRecord("com.samsung.health.weight", HealthData().apply {
                putString("datauuid", uuid)
                putLong("update_time", updated)
            })
        }
        val request = HealthDataResolver.ReadRequest.Builder()
            .setDataType("com.samsung.health.weight")
            .setFilter(HealthDataResolver.Filter.and(
                HealthDataResolver.Filter.greaterThanEquals("update_time", 2_000L),
                HealthDataResolver.Filter.lessThanEquals("update_time", 8_000L)))
            .build()

        // The reader is itself the Single's subscribe callback: it runs the request on the
        // resolver and emits the records.
        val read = Single.create(HealthDataReader(HealthDataResolver(store, null), request, 0)).blockingGet()
        assertEquals(listOf("inside"), read.map { it.getString("datauuid") })

        // Calling onResult directly with no result, with 5 as the second argument, is expected to
        // fail with the steps message.
        val error = Single.create<Any> { emitter -> ResultCallback(emitter, 5).onResult(null) }.test().errors().single()
        assertEquals("Unable to retrieve steps data", error.message)
    }
}
