/*
 * Provides a JUnit rule that starts a StubServer on a free port and points the API and config
 * address properties at it. It also provides SignInParts, which builds the app's sign-in objects
 * in dependency order against that server. Field initialisers run top to bottom and read the
 * address properties, so the rule must have run before SignInParts is created. The gateway is
 * built lazily because it needs a config fetch first; authPresenter and logIn both go through it,
 * and logIn returns this so a test can chain on the signed-in parts.
 */
package app.auth

import android.accounts.AccountManager
import android.app.Application
import api.ErrorMapperImpl
import api.LorriroService
import api.MultiRegionService
import api.NetworkModule
import api.NetworkStatusChecker
import api.PartnersService
import api.SourceWithErrorMapper
import api.UserService
import api2.AuthApi
import api2.ProjectAuthApi
import app.challenge.actions.AnalyticsStore
import app.challenge.actions.AnalyticsTracker
import app.challenge.actions.PerformanceMonitor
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
import app.remoteconfig.RemoteConfigReader
import app.rest.TrackerSyncApi
import app.storage.ConfigurationPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.network.Endpoint
import com.lorriro.rest.model.auth.AuthRequest
import com.lorriro.rest.model.auth.MultiRegionRequestMapper
import com.lorriro.rest.model.auth.UserAuth
import com.urbanairship.UAirship
import configapi.ConfigApi
import io.reactivex.schedulers.Schedulers
import json.JsonHelper
import keystore.FakeAndroidKeyStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * The replacement server for one test, started from its data file (or the given one), with the
 * app's address settings pointed at it and the key store that the encrypted preferences need.
 */
class ReplacementServer(private val dataFile: String? = null) : ExternalResource() {
    lateinit var server: StubServer

    public override fun before() {
        // The key store is installed first, since the encrypted preferences need it; the push SDK
        // is then started once per test.
        FakeAndroidKeyStore.install()
        UAirship.takeOff(RuntimeEnvironment.getApplication())
        // Port 0 lets the server pick a free port, and url() then reports the one it chose.
        server = StubServer.start(0, dataFile)
        System.setProperty("lorriro.api.url", server.url())
        System.setProperty("lorriro.config.url", server.url())
    }

    public override fun after() {
        // The server is stopped and the properties cleared, so the next test starts from its own
        // server.
        server.stop()
        System.clearProperty("lorriro.api.url")
        System.clearProperty("lorriro.config.url")
    }
}

/**
 * The sign-in parts as the app's component joins them, pointed at the replacement server (a
 * ReplacementServer rule runs first). Work runs on the calling thread.
 */
class SignInParts(val context: Application) {
    val gson = JsonHelper.getInstance()
    val networkPreferences = NetworkPreferences(context, gson)
    /**
     * The selector, app config and preferences must be built in this order, since each takes the
     * one before it.
     */
    val selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, networkPreferences)
    val appConfig = AppConfig(context, selector)
    val preferences = ConfigurationPreferences(context, appConfig, networkPreferences)
    val userAuth = UserAuth(preferences)
    val errorMapper = ErrorMapperImpl(NetworkStatusChecker(NetworkModule(context)), gson, context)
    /**
     * The config client has no interceptors.
     */
    val configManager = ConfigManager(retrofit(ConfigApi.baseUrl(), OkHttpClient()).create(ConfigApi::class.java), selector, errorMapper)
    /**
     * The main client has only the header interceptor and no authenticator, so a 401 here is not
     * retried with a refresh.
     */
    val api = retrofit(selector.getApiUrl(), OkHttpClient.Builder()
        .addInterceptor(HeaderInterceptor(appConfig.getValue(NetworkModule(context).configKey), userAuth, selector)).build())
    /**
     * Analytics receives its LorriroService through a lambda over the same api.
     */
    val analytics = ManagerAnalytics(AnalyticsStore(context), NetworkStatusChecker(NetworkModule(context)), "",
        { LorriroService(api, errorMapper) }, Schedulers.trampoline(), appConfig, AnalyticsTracker(FirebaseAnalytics.getInstance(context)))
    /**
     * The session manager gets analytics through a lambda, plus the config manager and selector.
     */
    val sessionManager = SessionManager(LoginPreferences(context, gson), { analytics },
        PushNotificationsManager(UaTokenListener()), context, configManager, selector)
    val userService = UserService(api, errorMapper)
    val authSource = SourceWithErrorMapper({ api.create(AuthApi::class.java) }, errorMapper)
    val traces = PerformanceMonitor()
    val remoteConfig = RemoteConfigReader(configManager)

    /** The gateway's address comes with the server config, as at the app's start. */
    val gateway: MultiRegionService by lazy {
        // The first use blocks on the config fetch, which supplies the gateway address; later uses
        // reuse the same service.
        configManager.fetchConfig().blockingAwait()
        MultiRegionService(NetworkModule.provideRetrofit(gson, configManager, null).create(ProjectAuthApi::class.java), errorMapper, selector)
    }

    /**
     * Each call builds a new presenter that shares this holder's token store, preferences, session
     * manager and traces, so tests read the results from these fields.
     */
    fun authPresenter() = DefaultAuthPresenter(authSource, { userService },
        { PartnersService(api.create(TrackerSyncApi::class.java), appConfig, errorMapper, selector) }, userAuth, preferences,
        AccountManager.get(context), Schedulers.trampoline(), Schedulers.trampoline(), sessionManager, traces,
        { gateway }, remoteConfig)

    /** The email login: the gateway's tokens and region, then the profile. */
    fun logIn(email: String, password: String): SignInParts {
        val request = AuthRequest(email, password, null, appConfig.getClientId(), appConfig.getClientSecret(), "password")
        // single() fails unless the gateway returns exactly one token and region entry; the
        // project id comes from the selected endpoint.
        val answer = gateway.apiMultiRegion.getTokens(selector.selectedEndpoint.gatewayProjectId, MultiRegionRequestMapper.map(request)).blockingGet().single()
        // Token and region are stored before the profile request, because the header interceptor
        // reads the token from userAuth.
        userAuth.setAccessToken(answer.token)
        userAuth.saveRegion(answer.region)
        sessionManager.saveProfile(userService.getUserProfile().blockingGet())
        return this
    }

    /**
     * Every Retrofit here uses the shared Gson and the RxJava2 call adapter, so services return Rx
     * types that callers can block on.
     */
    private fun retrofit(url: String, client: OkHttpClient) = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client).build()
}
