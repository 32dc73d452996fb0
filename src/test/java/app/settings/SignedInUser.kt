package app.settings

import android.content.Context
import api.ErrorMapperImpl
import api.NetworkModule
import api.NetworkStatusChecker
import api.UserService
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
import keystore.FakeAndroidKeyStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/**
 * A user signed in to a fresh replacement server, with the app's own header interceptor, error
 * mapper and UserService for their calls. stop() ends the server.
 */
class SignedInUser(context: Context, email: String, dataFile: String? = null) {
    val server: StubServer = StubServer.start(0, dataFile)
    val gson = JsonHelper.getInstance()
    val userAuth: UserAuth
    val errorMapper: ErrorMapperImpl
    val retrofit: Retrofit
    val userService: UserService

    init {
        FakeAndroidKeyStore.install()
        System.setProperty("lorriro.api.url", server.url())
        val networkPreferences = NetworkPreferences(context, gson)
        val selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, networkPreferences)
        userAuth = UserAuth(ConfigurationPreferences(context, AppConfig(context, selector), networkPreferences))
        errorMapper = ErrorMapperImpl(NetworkStatusChecker(NetworkModule(context)), gson, context)
        retrofit = retrofit(selector.getApiUrl(), OkHttpClient.Builder().addInterceptor(HeaderInterceptor("test", userAuth, selector)).build())
        userService = UserService(retrofit, errorMapper)
        val answer = retrofit(server.url(), OkHttpClient()).create(ProjectAuthApi::class.java).getTokens("production",
            MultiRegionRequest(MultiRegionRequest.Client("app", "secret"), MultiRegionRequest.User(email, "password123", null, null)))
            .blockingGet().single()
        userAuth.setAccessToken(answer.token)
    }

    private fun retrofit(url: String, client: OkHttpClient) = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client).build()

    fun stop() {
        server.stop()
        System.clearProperty("lorriro.api.url")
    }
}
