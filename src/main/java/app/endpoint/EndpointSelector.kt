/*
 * Picks the base URLs for network calls. A region saved in NetworkPreferences takes priority over
 * the selected endpoint. Changing the endpoint updates the in-memory choice and also writes its
 * name into the debug preferences.
 */
package app.endpoint

import app.debug.DebugConfigPrefs
import com.lorriro.network.Endpoint

class EndpointSelector(availableEndpoints: AvailableEndpoints,
                       val debugConfigPreferences: DebugConfigPrefs,
                       initialEndpoint: Endpoint,
                       val networkPreferences: NetworkPreferences
) {
    val multipleEndpoints: Boolean
    var selectedEndpoint: Endpoint
        private set

    init {
        multipleEndpoints =
            "".isEmpty() && availableEndpoints.getEndpoints().size != 1
        this.selectedEndpoint = initialEndpoint
    }

    fun getApiUrl(): String {
        return networkPreferences.getRegion()?.backend_url
            ?: if (!selectedEndpoint.apiUrl.isBlank()) selectedEndpoint.apiUrl else "http://localhost"
    }

    fun getFrontendUrl(): String {
        return networkPreferences.getRegion()?.frontend_url
            ?: "http://localhost"
    }

    /**
     * commit writes synchronously, so the name is already on disk when this returns.
     */
    fun setSelectedEndpoint(endpoint: Endpoint) {
        selectedEndpoint = endpoint
        debugConfigPreferences.prefs
            .edit()
            .putString("KEY_SELECTED_NETWORK_CONFIG_NAME", endpoint.name)
            .commit()
    }

}
