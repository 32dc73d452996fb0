package app.manager

import api.ErrorMapperImpl
import app.config.CachedConfig
import app.endpoint.EndpointSelector
import configapi.ConfigApi
import io.reactivex.Completable
import io.reactivex.Single
import com.lorriro.remoteconfig.lorriro.ConfigModel

/**
 * Fetches the server config, for everyone or for the user's organisation, and keeps the last one.
 */
class ConfigManager(private val api: ConfigApi,
                    val networkConfig: EndpointSelector,
                    val errorMapper: ErrorMapperImpl) {
    @JvmField val localConfig = CachedConfig()

    fun fetchConfig(): Completable = store(api.getConfig(), null)

    fun fetchConfig(organisationId: String?): Completable =
        if (organisationId == null) fetchConfig() else store(api.getConfig(organisationId), organisationId)

    /**
     * True while no config is held, or the one held is for another organisation.
     */
    fun isConfigFetchRequired(organisationId: String?): Boolean =
        localConfig.model == null || localConfig.tag != (organisationId ?: "")

    private fun store(fetch: Single<ConfigModel>, tag: String?): Completable =
        fetch.doOnSuccess { model ->
            localConfig.model = model
            localConfig.timestamp = System.currentTimeMillis()
            localConfig.tag = tag ?: ""
        }.ignoreElement().onErrorResumeNext { Completable.error(errorMapper.mapError(it)) }
}
