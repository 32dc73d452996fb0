package app.debug

import app.manager.ConfigManager
import app.endpoint.AvailableEndpoints
import app.endpoint.EndpointSelector
import app.mvp.BasePresenter
import com.lorriro.network.Endpoint
import io.reactivex.schedulers.Schedulers

class EndpointPickerState(val configuration: EndpointSelector,
                          val endpointProvider: AvailableEndpoints,
                          private val serverConfig: ConfigManager) : BasePresenter<EndpointPickerState.Callback>() {

    /**
     * The view implements this to hear the selected endpoint, or any failure through onError.
     */
    interface Callback {
        fun onEndpointSelected(endpoint: Endpoint)
        fun onError(throwable: Throwable?)
    }

    /**
     * The picked server: kept by name for the next start (whose API client it then addresses), shown
     * as picked, and the server config fetched again.
     */
    fun onEndpoints(endpoint: Endpoint) {
        configuration.setSelectedEndpoint(endpoint)
        view?.onEndpointSelected(endpoint)
        addSubscription(serverConfig.fetchConfig().subscribeOn(Schedulers.io()).subscribe(LogTask.CONFIG_CHANGED) { view?.onError(it) })
    }
}
