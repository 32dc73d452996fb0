package app.model

import android.app.Application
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
import app.storage.ConfigurationPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.network.Endpoint
import com.lorriro.rest.model.auth.AccessToken
import com.lorriro.rest.model.auth.AuthRequest
import com.lorriro.rest.model.auth.MultiRegionRequestMapper
import com.lorriro.rest.model.auth.UserAuth
import com.urbanairship.UAirship
import configapi.ConfigApi
import io.reactivex.schedulers.Schedulers
import json.JsonHelper
import keystore.FakeAndroidKeyStore
import okhttp3.OkHttpClient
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

/**
 * The session as the app's component joins it (preferences, UserAuth, SessionManager), signing in
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTest {
    private val context = RuntimeEnvironment.getApplication()
    private val gson = JsonHelper.getInstance()
    private lateinit var server: StubServer

    /** One start of the app's session parts, each made anew as after a restart. */
    private inner class Session {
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

        /** The email login: the gateway's tokens and region, then the profile. */
        fun logIn(email: String, password: String) {
            configManager.fetchConfig().blockingAwait()
            val gateway = MultiRegionService(NetworkModule.provideRetrofit(gson, configManager, null).create(ProjectAuthApi::class.java), errorMapper, selector)
            val request = AuthRequest(email, password, null, appConfig.getClientId(), appConfig.getClientSecret(), "password")
            val answer = gateway.apiMultiRegion.getTokens(selector.selectedEndpoint.gatewayProjectId, MultiRegionRequestMapper.map(request)).blockingGet().single()
            userAuth.setAccessToken(answer.token)
            userAuth.saveRegion(answer.region)
            sessionManager.saveProfile(UserService(api, errorMapper).getUserProfile().blockingGet())
        }
    }

    private fun retrofit(url: String, client: OkHttpClient) = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client).build()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        UAirship.takeOff(context)
        server = StubServer.start(0, null)
        System.setProperty("lorriro.api.url", server.url())
        System.setProperty("lorriro.config.url", server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("lorriro.api.url")
        System.clearProperty("lorriro.config.url")
    }

    @Test
    fun aLoginsTokensAndProfileSurviveANewInstanceOfTheSession() {
        val token = Session().run {
            logIn("alex@example.com", "password123")
            userAuth.getAccessToken()!!
        }

        val restarted = Session()
        assertEquals(token.accessToken, restarted.userAuth.getAccessToken()!!.accessToken)
        assertEquals(token.refreshToken, restarted.userAuth.getAccessToken()!!.refreshToken)
        assertTrue(restarted.sessionManager.isLoggedIn)
        assertEquals(1L, restarted.sessionManager.userId)
        // A profile without a named user registers for push as its id and the app's protocol.
        assertEquals("1:lorriro", UAirship.shared().namedUser.id)
        // The stored token still opens the server after the restart.
        assertEquals("Alex", UserService(restarted.api, restarted.errorMapper).getUserProfile().blockingGet().firstName)
    }

    @Test
    fun logoutClearsTheStoredSessionAndTurnsPushOff() {
        Session().logIn("sam@example.com", "password123")
        assertTrue(UAirship.shared().pushManager.userNotificationsEnabled)

        Session().sessionManager.logout()

        val restarted = Session()
        assertFalse(restarted.sessionManager.isLoggedIn)
        assertNull(LoginPreferences(context, gson).userProfile)
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
    }

    @Test
    fun aStoredTokenThatCannotBeReadCountsAsNoCredentials() {
        val session = Session()
        session.userAuth.setAccessToken(AccessToken("a", "b"))
        session.preferences.onboardingPreferences.encryptedPrefs.edit().putString("accessToken", "{\"access_token\":").commit()

        assertFalse(Session().userAuth.isAvailable())
        assertEquals("", Session().userAuth.useHeaderAccessToken())
    }
}
