/*
 * Builds a TrackerRepository by hand from the same parts the app wires together, and runs it
 * against a local StubServer and an in-memory Room database. setUp installs FakeAndroidKeyStore,
 * starts the server and sets the lorriro.config.url property to its URL; tearDown closes the
 * database, stops the server and clears the property. repositoryOf signs a user in over HTTP and
 * attaches the bearer token to the tracker service's requests. The test checks that enabling a
 * tracker changes the server's state and that a step-sensor session is stored locally.
 */
package com.lorriro.feature.tracker.repository

import android.app.Application
import androidx.room.Room
import api.ErrorMapperImpl
import api.NetworkModule
import api.NetworkStatusChecker
import api.TrackerService
import app.debug.DebugConfigPrefs
import app.endpoint.EndpointSelector
import app.endpoint.NetworkPreferences
import app.endpoint.ProductionEndpoints
import app.manager.ConfigManager
import app.remoteconfig.RemoteConfigReader
import com.google.gson.JsonArray
import com.lorriro.network.Endpoint
import com.lorriro.storage.AppDatabase
import configapi.ConfigApi
import json.JsonHelper
import keystore.FakeAndroidKeyStore
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** The tracker repository against the replacement server and the app's Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackerRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val gson = JsonHelper.getInstance()
    private lateinit var server: StubServer
    private lateinit var database: AppDatabase

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // Port 0 lets the system pick a free port, so the address is always read back through
        // server.url().
        server = StubServer.start(0, null)
        // Cleared again in tearDown so that the property does not carry over into other tests.
        System.setProperty("lorriro.config.url", server.url())
        // allowMainThreadQueries lets the DAO be queried from the test thread, where runBlocking
        // calls it below.
        database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        database.close()
        server.stop()
        System.clearProperty("lorriro.config.url")
    }

    /**
     * The config and tracker services share this setup and differ only in the OkHttpClient, so
     * config requests go out without the token.
     */
    private fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(server.url())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client).build()

    /** The repository as the app's component makes it, for a user signed in on the gateway. */
    private fun repositoryOf(email: String): TrackerRepository {
        // The login answer is a JSON array whose first element holds token.access_token; body!!
        // assumes the call returns a body.
        val login = Request.Builder().url(server.url() + "api/projects/lorriro/token")
            .post("""{"user":{"email":"$email","password":"password123"}}""".toRequestBody("application/json".toMediaType())).build()
        val answer = gson.fromJson(OkHttpClient().newCall(login).execute().body!!.string(), JsonArray::class.java)
        val token = answer[0].asJsonObject.getAsJsonObject("token").get("access_token").asString
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, NetworkPreferences(context, gson))
        val errorMapper = ErrorMapperImpl(NetworkStatusChecker(NetworkModule(context)), gson, context)
        val configManager = ConfigManager(retrofit(OkHttpClient()).create(ConfigApi::class.java), selector, errorMapper)
        return TrackerRepository(context, RemoteConfigReader(configManager), TrackerService(retrofit(client), errorMapper), database.sensorDataDao())
    }

    @Test
    fun enablingSamsungHealthConnectsItOnTheServerAndAWalkStartsWithNoEnd() {
        val repository = repositoryOf("alex@example.com")
        // Fetches the trackers from the server on each call, so the two checks see fresh state;
        // single fails if shealth is missing or listed twice.
        val samsungHealth = { repository.trackerService.getTrackers().blockingGet().single { it.id == "shealth" } }
        assertFalse(samsungHealth().isConnected)

        // blockingAwait waits for the Completable, so the next read sees the server's change.
        repository.enableTracker("shealth").blockingAwait()
        assertTrue(samsungHealth().isConnected)

        // The timestamp passed in is expected back unchanged as the walk's start, with its end and
        // steps still null.
        runBlocking { repository.saveSince(1_700_000_000_000L) }
        // single fails unless exactly one row was written.
        val walk = runBlocking { repository.deviceStepSensorDao.getAll() }.single()
        assertEquals(1_700_000_000_000L, walk.activityStartTimestamp)
        assertNull(walk.activityEndTimestamp)
        assertNull(walk.steps)
    }
}
