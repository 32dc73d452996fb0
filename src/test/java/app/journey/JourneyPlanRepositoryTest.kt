/*
 * Checks that journey plans load through JourneyPlanRepository and ActionPlanService, using an
 * OkHttp client whose HeaderInterceptor reads the token held by UserAuth. setUp starts a stub
 * server, points the API-URL system property at it and then builds the EndpointSelector, so the
 * service's base URL comes from that server. tearDown stops the server and clears the property.
 * signIn fetches a token over a plain client and stores it in the same UserAuth the interceptor
 * reads, so later service calls go out signed in. A test that skips signIn gets the server's
 * authentication error.
 */
package app.journey

import android.app.Application
import api.ActionPlanService
import api.ErrorMapperImpl
import keystore.FakeAndroidKeyStore
import api.NetworkModule
import api.NetworkStatusChecker
import api2.ProjectAuthApi
import app.config.AppConfig
import app.debug.DebugConfigPrefs
import app.endpoint.EndpointSelector
import app.endpoint.NetworkPreferences
import app.endpoint.ProductionEndpoints
import app.network.HeaderInterceptor
import app.storage.ConfigurationPreferences
import com.lorriro.network.Endpoint
import com.lorriro.rest.model.auth.MultiRegionRequest
import com.lorriro.rest.model.auth.UserAuth
import json.JsonHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * The journey plans of the plans tab, read through the app's own repository, service and header
 * interceptor from the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JourneyPlanRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val gson = JsonHelper.getInstance()
    private lateinit var server: StubServer
    private lateinit var selector: EndpointSelector
    private lateinit var userAuth: UserAuth
    private lateinit var service: ActionPlanService

    @Before
    fun setUp() {
        // Installed before any preference object is created, so each of them runs with this
        // keystore in place.
        FakeAndroidKeyStore.install()
        // Every address below is read back through server.url(), so nothing depends on which port
        // the server binds.
        server = StubServer.start(0, null)
        // Set before the selector is built, because the service takes its base URL from that
        // selector and the assertions expect server.url() as the host.
        System.setProperty("lorriro.api.url", server.url())
        val networkPreferences = NetworkPreferences(context, gson)
        // The selector and the UserAuth share one NetworkPreferences instance.
        selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, networkPreferences)
        userAuth = UserAuth(ConfigurationPreferences(context, AppConfig(context, selector), networkPreferences))
        // The interceptor holds the same userAuth that signIn later updates, so a token stored
        // after setUp reaches later requests.
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor("test", userAuth, selector)).build()
        // The error mapper shapes failed responses; the signed-out test expects the server's own
        // message as the error's message.
        service = ActionPlanService(retrofit(selector.getApiUrl(), client),
            ErrorMapperImpl(NetworkStatusChecker(NetworkModule(context)), gson, context))
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so the next test's selector does not take this server's address.
        System.clearProperty("lorriro.api.url")
    }

    /**
     * The default client has no header interceptor, and signIn relies on that because it has no
     * token yet.
     */
    private fun retrofit(url: String, client: OkHttpClient = OkHttpClient()) = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client).build()

    private fun signIn(email: String) {
        // single() fails unless exactly one token entry comes back.
        val answer = retrofit(server.url()).create(ProjectAuthApi::class.java).getTokens("production",
            MultiRegionRequest(MultiRegionRequest.Client("app", "secret"), MultiRegionRequest.User(email, "password123", null, null)))
            .blockingGet().single()
        // The token is stored in the shared userAuth rather than returned, so every later call
        // through service carries it.
        userAuth.setAccessToken(answer.token)
    }

    @Test
    fun theJourneysBehavioursListTheirActionsCheckedOffForToday() {
        signIn("alex@example.com")
        // Checking off today's "walk" habit checks the action of that id.
        service.setHabitCompleted("walk", true).blockingAwait()

        // single() requires exactly one plan.
        val plan = JourneyPlanRepository(service).getJourneyPlans().blockingFirst().single()

        assertEquals("calm", plan.id)
        // Each behaviour must hold exactly one action, or single() throws.
        val actions = plan.behaviours!!.map { it.actions.single() }
        assertEquals(listOf("breathe" to false, "walk" to true), actions.map { it.id to it.checked })
        assertEquals("${server.url()}articles/breathing/", actions[0].article!!.source)
    }

    @Test
    fun withoutASignInTheLoadFailsWithTheServersMessage() {
        // await() waits for the stream to end, and errors().single() requires exactly one error.
        val error = JourneyPlanRepository(service).getJourneyPlans().test().await().errors().single()

        assertEquals("Authentication credentials were not provided or have expired.", error.message)
    }
}
