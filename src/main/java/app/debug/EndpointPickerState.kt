package app.debug

import app.manager.ConfigManager
import app.endpoint.AvailableEndpoints
import app.endpoint.EndpointSelector
import app.mvp.BasePresenter
import com.lorriro.network.Endpoint
import io.reactivex.android.schedulers.AndroidSchedulers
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
     * as picked, and the server config fetched again. A failed fetch puts the server picked before
     * back, shown as picked, then reports the failure (DispatchingConsumer kind 10).
     */
    fun onEndpoints(endpoint: Endpoint) {
        val previous = configuration.selectedEndpoint
        configuration.setSelectedEndpoint(endpoint)
        view?.onEndpointSelected(endpoint)
        addSubscription(serverConfig.fetchConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(LogTask.CONFIG_CHANGED) {
                configuration.setSelectedEndpoint(previous)
                view?.onEndpointSelected(previous)
                view?.onError(it)
            })
    }
}
