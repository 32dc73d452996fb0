/*
 * Checks the order in which EndpointSelector picks the API address. A region stored in
 * NetworkPreferences comes first, then the lorriro.api.url property, then localhost. It also
 * checks that choosing an endpoint stores the endpoint's name in DebugConfigPrefs, while a
 * property per endpoint supplies its URL. System properties are shared across the whole JVM, so
 * each one set here is cleared again.
 */
package app.endpoint

import android.app.Application
import keystore.FakeAndroidKeyStore
import app.debug.DebugConfigPrefs
import com.lorriro.network.Endpoint
import com.lorriro.rest.model.multiregion.Region
import json.JsonHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which server the API calls go to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EndpointSelectorTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Cleared after each test, so the override does not reach other tests running in the same
        // JVM.
        System.clearProperty("lorriro.api.url")
    }

    @Test
    fun theStoredRegionWinsOverTheEndpointsAddressWhichWinsOverLocalhost() {
        FakeAndroidKeyStore.install()
        val networkPreferences = NetworkPreferences(context, JsonHelper.getInstance())
        val selector = EndpointSelector(ProductionEndpoints(), DebugConfigPrefs(context), Endpoint.ALLIANZ_PRODUCTION, networkPreferences)

        // With no region and no property set, the address falls back to localhost.
        assertEquals("http://localhost", selector.getApiUrl())
        System.setProperty("lorriro.api.url", "http://127.0.0.1:8123/")
        assertEquals("http://127.0.0.1:8123/", selector.getApiUrl())
        // Stores the region as JSON under key_region_config; commit writes it synchronously before
        // the next read.
        networkPreferences.preferences.edit().putString("key_region_config",
            JsonHelper.getInstance().toJson(Region("eu", "EU", "http://127.0.0.2/web/", "http://127.0.0.2/api/"))).commit()
        assertEquals("http://127.0.0.2/api/", selector.getApiUrl())
        // The stored region also supplies the web address.
        assertEquals("http://127.0.0.2/web/", selector.getFrontendUrl())
    }

    @Test
    fun aPickedEndpointIsKeptByNameForTheNextStart() {
        FakeAndroidKeyStore.install()
        val prefs = DebugConfigPrefs(context)
        val selector = EndpointSelector(ProductionEndpoints(), prefs, Endpoint.ALLIANZ_PRODUCTION, NetworkPreferences(context, JsonHelper.getInstance()))
        // The property name is built from the endpoint's enum name, and it is set before selecting
        // so the lookup finds it.
        System.setProperty("lorriro.endpoint.LORRIRO_STAGING.url", "http://127.0.0.3/")

        selector.setSelectedEndpoint(Endpoint.LORRIRO_STAGING)

        assertEquals("http://127.0.0.3/", selector.getApiUrl())
        // The choice is stored by enum name.
        assertEquals("LORRIRO_STAGING", prefs.prefs.getString("KEY_SELECTED_NETWORK_CONFIG_NAME", null))
        // Cleared here because tearDown clears only the API url property.
        System.clearProperty("lorriro.endpoint.LORRIRO_STAGING.url")
    }
}
