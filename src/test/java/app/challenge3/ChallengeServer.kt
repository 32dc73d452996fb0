/*
 * A JUnit rule that, before each test, starts a StubServer and points the API and config URLs at
 * it through system properties. It then fetches the remote config, logs in through the
 * multi-region gateway, and builds the challenge services on a Retrofit whose HeaderInterceptor
 * holds the saved credentials. The steps depend on their order: the config must be fetched before
 * the gateway Retrofit is built from configManager, and the token and region are saved before any
 * challenge request runs. after() stops the server and clears both properties.
 */
package app.challenge3

import api.ChallengeService
import api.EnterpriseChallengeService
import api.ErrorMapperImpl
import api.MultiRegionService
import api.NetworkModule
import api.NetworkStatusChecker
import api2.ProjectAuthApi
import app.config.AppConfig
import app.debug.DebugConfigPrefs
import app.endpoint.EndpointSelector
import app.endpoint.NetworkPreferences
import app.endpoint.ProductionEndpoints
import app.manager.ConfigManager
import app.model.LoginPreferences
import app.model.PushNotificationsManager
import app.model.SessionManager
import app.network.HeaderInterceptor
import app.push.UaTokenListener
import app.storage.ConfigurationPreferences
import app.storage.MemoryCache
import com.lorriro.network.Endpoint
import com.lorriro.rest.model.auth.AuthRequest
import com.lorriro.rest.model.auth.MultiRegionRequestMapper
import com.lorriro.rest.model.auth.UserAuth
import configapi.ConfigApi
import io.reactivex.schedulers.Schedulers
import json.JsonHelper
import keystore.FakeAndroidKeyStore
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.lorriro.rest.model.me.UserProfile
import com.urbanairship.UAirship
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * A test's replacement server with a user signed in through the app's own gateway login, and the
 * challenge services the app builds on its Retrofit (requests run on the calling thread).
 */
class ChallengeServer(private val email: String = "sam@example.com") : ExternalResource() {
    /**
     * Read on first use, inside before(), rather than when the rule is constructed.
     */
    private val context by lazy { RuntimeEnvironment.getApplication() }
    private val gson = JsonHelper.getInstance()
    /**
     * Set in before(). Reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var server: StubServer
    lateinit var enterprise: EnterpriseChallengeService
    lateinit var challenges: ChallengeService
    lateinit var sessionManager: SessionManager

    override fun before() {
        // Installed before any preferences object is made, just as EndpointSelectorTest does.
        FakeAndroidKeyStore.install()
        server = StubServer.start(0, null)
        // The server's real address is read back with url(), and the selector's API address
        // follows this property when no region is stored.
        System.setProperty("lorriro.api.url", server.url())
        System.setProperty("lorriro.config.url", server.url())
        val preferences = NetworkPreferences(context, gson)
        // Built the way the app builds its selector: production endpoints with ALLIANZ_PRODUCTION
        // as the default, redirected to the stub by the properties above.
        val selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, preferences)
        val appConfig = AppConfig(context, selector)
        val userAuth = UserAuth(ConfigurationPreferences(context, appConfig, preferences))
        val errorMapper = ErrorMapperImpl(NetworkStatusChecker(NetworkModule(context)), gson, context)
        val configManager = ConfigManager(retrofit(ConfigApi.baseUrl(), OkHttpClient()).create(ConfigApi::class.java), selector, errorMapper)
        // blockingAwait ensures the config is in place before the gateway Retrofit below is
        // created from configManager.
        configManager.fetchConfig().blockingAwait()
        val gateway = MultiRegionService(NetworkModule.provideRetrofit(gson, configManager, null).create(ProjectAuthApi::class.java), errorMapper, selector)
        val request = AuthRequest(email, "password123", null, appConfig.getClientId(), appConfig.getClientSecret(), "password")
        // single() requires exactly one answer for this account. Its token and region are saved to
        // userAuth, which the HeaderInterceptor below is given.
        val answer = gateway.apiMultiRegion.getTokens(selector.selectedEndpoint.gatewayProjectId, MultiRegionRequestMapper.map(request)).blockingGet().single()
        userAuth.setAccessToken(answer.token)
        userAuth.saveRegion(answer.region)
        val api = retrofit(selector.getApiUrl(), OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(appConfig.getValue(NetworkModule(context).configKey), userAuth, selector)).build())
        enterprise = EnterpriseChallengeService(api, errorMapper)
        challenges = ChallengeService(api, errorMapper)
        // The analytics factory throws if it is ever called, so any analytics use by the session
        // manager fails the test at once.
        sessionManager = SessionManager(LoginPreferences(context, gson), { throw IllegalStateException("no analytics") },
            PushNotificationsManager(UaTokenListener()), context, configManager, selector)
    }

    /** The repository as the app makes it, with every step on the test's thread. */
    fun repository(cache: MemoryCache = MemoryCache()) =
        ChallengeRepository(enterprise, cache, Schedulers.trampoline(), Schedulers.trampoline())

    /** Keeps the signed-in user's profile (only its [id]) as the app does after login. */
    fun storeProfile(id: Long) {
        UAirship.takeOff(context)
        // Only the id is set; every other profile field stays at whatever Gson leaves for absent
        // keys.
        LoginPreferences(context, gson).userProfile = gson.fromJson("{\"id\": $id}", UserProfile::class.java)
    }

    /**
     * Stops the server and clears both properties, so later tests do not resolve to a stopped
     * address.
     */
    override fun after() {
        server.stop()
        System.clearProperty("lorriro.api.url")
        System.clearProperty("lorriro.config.url")
    }

    /**
     * Both Rx and coroutine call adapters are registered, so services may use either return style;
     * conversion uses the app's shared Gson.
     */
    private fun retrofit(url: String, client: OkHttpClient) = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .client(client).build()
}
