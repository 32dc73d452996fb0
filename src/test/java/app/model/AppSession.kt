package app.model

import android.content.Context
import api.ErrorMapperImpl
import api.LorriroService
import api.MultiRegionService
import api.NetworkModule
import api.NetworkStatusChecker
import api.UserService
import api2.ProjectAuthApi
import app.challenge.actions.AnalyticsStore
import app.challenge.actions.AnalyticsTracker
import app.config.AppConfig
import app.debug.DebugConfigPrefs
import app.endpoint.EndpointSelector
import app.endpoint.NetworkPreferences
import app.endpoint.ProductionEndpoints
import app.manager.ConfigManager
import app.network.HeaderInterceptor
import app.push.UaTokenListener
import app.remoteconfig.RemoteConfigReader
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
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * One start of the app's session parts as its component joins them (preferences, UserAuth,
 * SessionManager, the API client and the remote config), each made anew as after a restart.
 */
class AppSession(context: Context) {
    private val gson = JsonHelper.getInstance()
    val networkPreferences = NetworkPreferences(context, gson)
    val selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, networkPreferences)
    val appConfig = AppConfig(context, selector)
    val preferences = ConfigurationPreferences(context, appConfig, networkPreferences)
    val userAuth = UserAuth(preferences)
    val errorMapper = ErrorMapperImpl(NetworkStatusChecker(NetworkModule(context)), gson, context)
    val configManager = ConfigManager(retrofit(ConfigApi.baseUrl(), OkHttpClient()).create(ConfigApi::class.java), selector, errorMapper)
    val api = retrofit(selector.getApiUrl(), OkHttpClient.Builder()
        .addInterceptor(HeaderInterceptor(appConfig.getValue(NetworkModule(context).configKey), userAuth, selector)).build())
    val analytics = ManagerAnalytics(AnalyticsStore(context), NetworkStatusChecker(NetworkModule(context)), "",
        { LorriroService(api, errorMapper) }, Schedulers.io(), appConfig, AnalyticsTracker(FirebaseAnalytics.getInstance(context)))
    val sessionManager = SessionManager(LoginPreferences(context, gson), { analytics },
        PushNotificationsManager(UaTokenListener()), context, configManager, selector)
    val remoteConfig = RemoteConfigReader(configManager)

    /** The email login: the config, the gateway's tokens and region, then the profile. */
    fun logIn(email: String, password: String): AppSession {
        configManager.fetchConfig().blockingAwait()
        val gateway = MultiRegionService(NetworkModule.provideRetrofit(gson, configManager, null).create(ProjectAuthApi::class.java), errorMapper, selector)
        val request = AuthRequest(email, password, null, appConfig.getClientId(), appConfig.getClientSecret(), "password")
        val answer = gateway.apiMultiRegion.getTokens(selector.selectedEndpoint.gatewayProjectId, MultiRegionRequestMapper.map(request)).blockingGet().single()
        userAuth.setAccessToken(answer.token)
        userAuth.saveRegion(answer.region)
        sessionManager.saveProfile(UserService(api, errorMapper).getUserProfile().blockingGet())
        return this
    }

    private fun retrofit(url: String, client: OkHttpClient) = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client).build()
}

/**
 * The replacement server for one test, with the app's API and config settings pointing at it, the
 * in-memory key store installed and Airship taken off.
 */
class ReplacementServer : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        FakeAndroidKeyStore.install()
        UAirship.takeOff(RuntimeEnvironment.getApplication())
        server = StubServer.start(0, null)
        System.setProperty("lorriro.api.url", server.url())
        System.setProperty("lorriro.config.url", server.url())
    }

    override fun after() {
        server.stop()
        System.clearProperty("lorriro.api.url")
        System.clearProperty("lorriro.config.url")
    }
}
