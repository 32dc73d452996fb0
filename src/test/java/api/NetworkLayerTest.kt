/*
 * Builds the main Retrofit client the way the app wires it and runs it against a MockWebServer
 * whose replies come from the swappable answer function. Every request is recorded in arrival
 * order, so tests assert on paths, headers and bodies afterwards. Setup points the API and config
 * address properties at the server and stores an old access and refresh pair, so the first
 * authenticated call carries the old token. mainRetrofit fetches the server config first, which
 * names the mock server as the gateway, and only then builds the token authenticator. The
 * error-message test skips that chain and maps error bodies through ErrorMapperImpl and
 * RestErrorMessages.
 */
package api

import android.app.Application
import api2.ProjectAuthApi
import api2.UserApi
import app.config.AppConfig
import app.debug.DebugConfigPrefs
import app.endpoint.EndpointSelector
import app.endpoint.NetworkPreferences
import app.endpoint.ProductionEndpoints
import app.errors.RestErrorMessages
import keystore.FakeAndroidKeyStore
import app.manager.ConfigManager
import app.network.HeaderInterceptor
import app.storage.ConfigurationPreferences
import com.allianz.wellness.R
import com.lorriro.network.Endpoint
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.auth.AccessToken
import com.lorriro.rest.model.auth.ForgotPasswordRequest
import com.lorriro.rest.model.auth.UserAuth
import com.lorriro.rest.model.multiregion.Region
import configapi.ConfigApi
import json.JsonHelper
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network layer joined as the app's component joins it (client A with its header interceptor
 * and token authenticator, the gateway client built from the server config), against a local
 * server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkLayerTest {
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    private val gson = JsonHelper.getInstance()
    /**
     * Filled by the dispatcher in arrival order; the tests depend on that order, for example the
     * config fetch being the first entry.
     */
    private val requests = ArrayList<RecordedRequest>()
    /**
     * Each test replaces this before its first call; until then every request gets a 404.
     */
    private var answer: (RecordedRequest) -> MockResponse = { MockResponse().setResponseCode(404) }

    private lateinit var selector: EndpointSelector
    private lateinit var preferences: ConfigurationPreferences
    private lateinit var appConfig: AppConfig
    private lateinit var errorMapper: ErrorMapperImpl

    @Before
    fun setUp() {
        // Installed before the preferences below are created, since the encrypted preferences need
        // a key store.
        FakeAndroidKeyStore.install()
        server.dispatcher = object : Dispatcher() {
            // The request is added only after answer has returned, so a request whose answer
            // throws is not recorded.
            override fun dispatch(request: RecordedRequest) = answer(request).also { requests.add(request) }
        }
        // The server must be started before its URL is read, because the URL carries the bound
        // port; both the API and config addresses then point at the server root.
        server.start()
        System.setProperty("lorriro.api.url", server.url("/").toString())
        System.setProperty("lorriro.config.url", server.url("/").toString())
        val networkPreferences = NetworkPreferences(context, gson)
        selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, networkPreferences)
        appConfig = AppConfig(context, selector)
        preferences = ConfigurationPreferences(context, appConfig, networkPreferences)
        errorMapper = ErrorMapperImpl(NetworkStatusChecker(NetworkModule(context)), gson, context)
        // Each test starts with the stored pair old-access and old-refresh, so the first
        // authenticated call sends "Bearer old-access".
        UserAuth(preferences).setAccessToken(AccessToken("old-access", "old-refresh"))
    }

    @After
    fun tearDown() {
        // Clearing the properties keeps this server's port from leaking into the next test, which
        // starts its own server.
        server.shutdown()
        System.clearProperty("lorriro.api.url")
        System.clearProperty("lorriro.config.url")
    }

    /** Client A: the builder with the header interceptor, the cache and the token authenticator. */
    private fun mainRetrofit(userAuth: UserAuth): Retrofit {
        // The interceptor gets the config value found under NetworkModule's configKey, the shared
        // token store and the selector.
        val header = HeaderInterceptor(appConfig.getValue(NetworkModule(context).configKey), userAuth, selector)
        val builder = OkHttpBuilderProvider({ header }, { LoggingInterceptorProvider().get() as com.ihsanbal.logging.LoggingInterceptor }).get() as OkHttpClient.Builder
        // A separate config client with only the AuthHeaderInterceptor; its fetch is the first
        // recorded request, which the first test checks for the fixed config bearer value.
        val configApi = Retrofit.Builder().baseUrl(ConfigApi.baseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(AuthHeaderInterceptor(appConfig)).build())
            .build().create(ConfigApi::class.java)
        val configManager = ConfigManager(configApi, selector, errorMapper)
        // The config must be fetched before provideRetrofit, which takes the gateway address from
        // it; configJson names the mock server, so refresh calls land here too.
        configManager.fetchConfig().blockingAwait()
        val gateway = NetworkModule.provideRetrofit(gson, configManager, null).create(ProjectAuthApi::class.java)
        val multiRegion = MultiRegionService(gateway, errorMapper, selector)
        // The authenticator receives the multi-region service through a provider lambda, along
        // with the same userAuth the header interceptor reads.
        val authenticator = TokenAuthenticator(context, { multiRegion }, userAuth, appConfig, NetworkStatusChecker(NetworkModule(context)))
        // The factory joins the builder (header, cache, logging) with the authenticator; the
        // Retrofit below takes selector.getApiUrl() at build time.
        val client = OkHttpClientFactory(NetworkModule(context), { builder }, { authenticator }).get() as OkHttpClient
        return Retrofit.Builder().baseUrl(selector.getApiUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client).build()
    }

    /**
     * The smallest config body the fetch needs: gateway_api_url is the mock server root.
     */
    private val configJson get() = """{"multi_regions":{"gateway_api_url":"${server.url("/")}"}}"""

    @Test
    fun anUnauthorisedCallRefreshesTheTokenOnceAndIsRepeatedWithTheNewOne() {
        // Config and token paths always succeed; any other path succeeds only with "Bearer
        // new-access", so the first profile call with old-access gets 401 and one refresh follows.
        answer = { request ->
            when {
                request.path == "/api/v1/config/" -> MockResponse().setBody(configJson)
                request.path == "/api/projects/production/token" -> MockResponse().setBody(
                    """[{"token":{"access_token":"new-access","refresh_token":"new-refresh"},
                       "region":{"identifier":"eu","name":"EU","frontend_url":"${server.url("/")}","backend_url":"${server.url("/")}"}}]""")
                request.getHeader("Authorization") == "Bearer new-access" -> MockResponse().setBody("""{"id":7}""")
                else -> MockResponse().setResponseCode(401)
            }
        }
        val userAuth = UserAuth(preferences)

        // blockingGet returns only after the 401, the refresh and the repeated call have all
        // happened.
        val profile = UserService(mainRetrofit(userAuth), errorMapper).getUserProfile().blockingGet()

        assertEquals(7L, profile.id)
        val profileCalls = requests.filter { it.path == "/api/v1/users/me/" }
        // Exactly two profile calls: the rejected one with the old token and the retry with the
        // new one.
        assertEquals(listOf("Bearer old-access", "Bearer new-access"), profileCalls.map { it.getHeader("Authorization") })
        // single fails if the refresh was requested more than once.
        val refresh = requests.single { it.path == "/api/projects/production/token" }
        // The refresh request body is JSON whose grant_type is refresh_token.
        assertEquals("refresh_token", gson.fromJson(refresh.body.readUtf8(), Map::class.java)["grant_type"])
        assertEquals("Bearer lorriro-android-config", requests.first().getHeader("Authorization"))
        // The new pair was written through userAuth, the same object the header interceptor reads.
        assertEquals("new-refresh", userAuth.getAccessToken()!!.refreshToken)
    }

    @Test
    fun aTokenThatExpiresAfterARefreshIsRefreshedAgain() {
        // accepted holds the only Authorization value the server takes at the moment; each refresh
        // moves it to the newest token.
        var refreshes = 0
        var accepted = ""
        answer = { request ->
            when {
                request.path == "/api/v1/config/" -> MockResponse().setBody(configJson)
                request.path == "/api/projects/production/token" -> {
                    refreshes++
                    accepted = "Bearer access-$refreshes"
                    MockResponse().setBody(
                        """[{"token":{"access_token":"access-$refreshes","refresh_token":"refresh-$refreshes"},
                           "region":{"identifier":"eu","name":"EU","frontend_url":"${server.url("/")}","backend_url":"${server.url("/")}"}}]""")
                }
                request.getHeader("Authorization") == accepted -> MockResponse().setBody("""{"id":7}""")
                else -> MockResponse().setResponseCode(401)
            }
        }
        val users = UserService(mainRetrofit(UserAuth(preferences)), errorMapper)
        // First call: 401 with old-access, refresh 1 sets accepted to "Bearer access-1", and the
        // retry succeeds.
        users.getUserProfile().blockingGet()
        // Clearing accepted makes access-1 fail as if it had expired: the next call gets 401,
        // refresh 2 sets "Bearer access-2" and the retry succeeds, so refreshes ends at 2.
        accepted = ""

        assertEquals(7L, users.getUserProfile().blockingGet().id)
        assertEquals(2, refreshes)
    }

    @Test
    fun theHeaderInterceptorSendsTheBearerTokenOnlyWhereAskedAndTheStoredRegionsHost() {
        // Every non-config call gets an empty JSON object, so both getMe and forgotPassword
        // succeed.
        answer = { request -> if (request.path == "/api/v1/config/") MockResponse().setBody(configJson) else MockResponse().setBody("{}") }
        val retrofit = mainRetrofit(UserAuth(preferences))
        // A region stored after the client was built moves its calls to the region's host.
        preferences.saveRegion(Region("eu", "EU", "http://127.0.0.1/", "http://127.0.0.1/"))

        val api = retrofit.create(UserApi::class.java)
        api.getMe().blockingGet()
        api.forgotPassword(ForgotPasswordRequest("ann@example.com")).blockingGet()

        // Destructuring takes the first two non-config requests in order: getMe, then
        // forgotPassword.
        val (me, forgot) = requests.filter { it.path != "/api/v1/config/" }
        assertEquals("Bearer old-access", me.getHeader("Authorization"))
        assertEquals("127.0.0.1:${server.port}", me.getHeader("Host"))
        assertEquals(context.getString(R.string.user_agent), me.getHeader("User-Agent"))
        assertEquals("application/json", me.getHeader("Accept"))
        // forgotPassword goes out with no Authorization header, while getMe carried the stored
        // token.
        assertNull(forgot.getHeader("Authorization"))
    }

    @Test
    fun anErrorBodyBecomesTheMessageTheAppShows() {
        // The plain UserService has no interceptors and no authenticator, so only the mapper
        // shapes the error; each call swaps answer for the given fixed response.
        fun messageFor(response: MockResponse, mapper: ErrorMapperImpl = errorMapper): String {
            answer = { response }
            val service = UserService(Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build(), mapper)
            // test().await() waits for the stream to fail, and single() requires exactly one
            // error.
            val error = service.getUserProfile().test().await().errors().single()
            // The raw error is wrapped in ResponseException, and RestErrorMessages turns it into
            // the text the user sees.
            return RestErrorMessages.getErrorMessage(context, ResponseException(error))
        }

        // The message inside the email field's list comes back unchanged.
        assertEquals("Enter a valid email address.",
            messageFor(MockResponse().setResponseCode(400).setBody("""{"email":["Enter a valid email address."]}""")))
        // A non_field_errors entry is shown the same way as a field's message.
        assertEquals("Wrong password.",
            messageFor(MockResponse().setResponseCode(400).setBody("""{"non_field_errors":["Wrong password."]}""")))
        // Offline, whatever the answer, the user is told to check the connection.
        assertEquals(context.getString(R.string.error_no_network),
            messageFor(MockResponse().setResponseCode(400).setBody("""{"email":["x"]}"""),
                ErrorMapperImpl(ConnectionCheck { false }, gson, context)))
    }
}
