package com.lorriro.remoteconfig

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The start-up's remote config sync against the replacement server's config route. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseSyncManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var manager: FirebaseSyncManager

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        System.setProperty("lorriro.config.url", server.url())
        WorkManager.initialize(context, Configuration.Builder().build())
        manager = FirebaseSyncManager(FirebaseRemoteConfig.getInstance(), WorkManager.getInstance(context))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("lorriro.config.url")
        // WorkManager keeps its instance in statics that outlive the test in Robolectric's shared sandbox
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun aSyncFetchesTheServersConfigTheSyncIsScheduledOnceAndWithoutTheServerItFails() {
        // The start-up checks run the sync on the io scheduler.
        manager.sync2(true).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS, manager.firebaseRemoteConfig.info.lastFetchStatus)

        manager.schedule2()
        manager.schedule2()
        val work = manager.workManager.getWorkInfosForUniqueWork(FirebaseSyncManager.TAG).get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })

        server.stop()
        val error = manager.sync2(true).subscribeOn(Schedulers.io()).blockingGet()
        assertTrue(error is FirebaseSyncManager.FirebaseSyncFail)
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE, manager.firebaseRemoteConfig.info.lastFetchStatus)
    }
}
