package configapi

import com.lorriro.remoteconfig.lorriro.ConfigModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The config server: the server config for everyone, or for one organisation's users.
 */
interface ConfigApi {
    @GET("api/v1/config/")
    fun getConfig(): Single<ConfigModel>

    @GET("api/v1/config/{organisation_id}/")
    fun getConfig(@Path("organisation_id") organisationId: String): Single<ConfigModel>

    companion object {
        /**
         * The config server's address, a setting: the system property `lorriro.config.url`, else
         * this machine.
         */
        @JvmStatic
        fun baseUrl(): String = System.getProperty("lorriro.config.url", "http://localhost/")
    }
}
