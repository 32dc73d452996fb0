package app.debug

import app.manager.ConfigManager
import app.endpoint.AvailableEndpoints
import app.endpoint.EndpointSelector
import app.mvp.BasePresenter
import com.lorriro.network.Endpoint

class EndpointPickerState(private val networkConfig: EndpointSelector,
                          private val availableEndpoints: AvailableEndpoints,
                          private val serverConfig: ConfigManager) : BasePresenter<EndpointPickerState.Callback>() {

    /**
     * The view implements this to hear the selected endpoint, or any failure through onError.
     */
    interface Callback {
        fun onEndpointSelected(endpoint: Endpoint)
        fun onError(throwable: Throwable)
    }
}
