/*
 * Robolectric tests for the debug endpoint picker. Each test drives the launcher past the splash
 * to the eligibility check and opens the picker through a navigation action. They then check what
 * the picker lists and what a pick changes: the component's endpoint selector, the stored
 * selection and the fetched config. openThePicker is the shared path, and its hook runs before the
 * navigation, so the two-server tests can swap the component's providers before the picker
 * fragment is created.
 */
package com.lorriro.feature.debug

import stubserver.ServerSettings
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.debug.DebugConfigPrefs
import app.di.AppComponentImpl
import app.endpoint.AvailableEndpoints
import app.endpoint.EndpointSelector
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.network.Endpoint
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.EntryPointActivity
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The debug endpoint picker. This build is a release build (the code's build type is "release"),
 * so the eligibility check's logo is given no click: the tests open the picker through the entry
 * graph's action `toDebugMenuFragment`, as the logo's click does in other builds.
 */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest : AppStart() {

    /**
     * A getter rather than a stored value, so each access asks the running application for its
     * component; the cast exposes the settable providers the tests replace.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as LorriroApp).component() as AppComponentImpl

    /** A user who has seen the pre-onboarding pages reaches the eligibility check, and the picker is opened. */
    private fun openThePicker(beforeOpening: () -> Unit = {}): Pair<EntryPointActivity, NavController> {
        // commit() writes the flag synchronously, and it has to be in place before the activity is
        // built so that the splash routes to the eligibility check rather than to the
        // pre-onboarding page a fresh start shows.
        component.configurationPreferences().onboardingPreferences.encryptedPrefs.edit()
            .putBoolean("seenMimeDor", true).commit()
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        val nav = (launcher.supportFragmentManager.findFragmentById(R.id.entryNavHostFragment) as NavHostFragment).navController
        // Waits until the splash has navigated somewhere else; the next line then pins that
        // destination to the check.
        runUntil { nav.currentDestination!!.id != R.id.SplashFragment }
        assertEquals(R.id.EligibilityCheckFragment, nav.currentDestination!!.id)
        idle()
        // Confirms the logo has no click listener, which is why the picker is reached by calling
        // the action directly on the next lines.
        assertFalse(launcher.findViewById<View>(R.id.appLogo).hasOnClickListeners())
        // The hook's last chance to change the component before the picker exists.
        beforeOpening()
        nav.navigate(R.id.toDebugMenuFragment)
        idle()
        assertEquals(R.id.DebugMenuFragment, nav.currentDestination!!.id)
        return launcher to nav
    }

    @Test
    fun withOnlyProductionConfiguredThePickerOffersNoServerToChoose() {
        // With nothing overridden, the picker's radio group is hidden and has no buttons, and the
        // selector stays on the production endpoint.
        val (launcher, _) = openThePicker()
        val servers = launcher.findViewById<RadioGroup>(R.id.primary)
        assertEquals(View.GONE, servers.visibility)
        assertEquals(0, servers.childCount)
        assertEquals(Endpoint.ALLIANZ_PRODUCTION, component.endpointSelectorProvider.get().selectedEndpoint)
    }

    /** The picker where production and staging are configured, production picked. */
    private fun openThePickerOfTwoServers(): EntryPointActivity {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        // The set lists staging first, yet the picker later shows "Production" before "Staging",
        // so the buttons' order doesn't follow this set's order.
        val both = object : AvailableEndpoints {
            override fun getEndpoints() = setOf(Endpoint.LORRIRO_STAGING, Endpoint.ALLIANZ_PRODUCTION)
        }
        return openThePicker {
            // The servers a build configures come from the component: here two, as a debug build's.
            val selector = EndpointSelector(both, DebugConfigPrefs(app), Endpoint.ALLIANZ_PRODUCTION,
                component.networkPreferencesProvider.get())
            // Both providers return fixed instances, so the picker and the test's later get()
            // calls see the same selector.
            component.availableEndpointsProvider = Provider { both }
            component.endpointSelectorProvider = Provider { selector }
        }.first
    }

    @Test
    fun whereTwoServersAreConfiguredThePickedOneIsKeptForTheNextStartAndTheConfigFetchedAgain() {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        val launcher = openThePickerOfTwoServers()
        val servers = launcher.findViewById<RadioGroup>(R.id.primary)
        assertEquals(View.VISIBLE, servers.visibility)
        val buttons = (0 until servers.childCount).map { servers.getChildAt(it) as RadioButton }
        assertEquals(listOf("Production", "Staging"), buttons.map { it.text.toString() })
        assertTrue(buttons[0].isChecked)
        // Holds one reference to the local config and reads its timestamp through it again after
        // the click, so a refetch is detected as a later timestamp on that same object.
        val config = component.configManagerProvider.get().localConfig
        val fetchedAt = config.timestamp

        buttons[1].performClick()
        // Waits until the config has been fetched again after picking staging, not just until the
        // button is checked.
        runUntil { config.timestamp > fetchedAt }

        assertTrue(buttons[1].isChecked && !buttons[0].isChecked)
        assertEquals(Endpoint.LORRIRO_STAGING, component.endpointSelectorProvider.get().selectedEndpoint)
        // The pick is stored under this preference key as the endpoint's enum name.
        assertEquals("LORRIRO_STAGING", DebugConfigPrefs(app).prefs.getString("KEY_SELECTED_NETWORK_CONFIG_NAME", null))
        assertTrue(config.timestamp > fetchedAt)
    }

    /** A server whose config can't be fetched isn't kept: the one picked before is back, picked and stored. */
    @Test
    fun aServerWhoseConfigFailsGivesWayToTheOnePickedBefore() {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        val launcher = openThePickerOfTwoServers()
        val buttons = launcher.findViewById<RadioGroup>(R.id.primary).let { group -> (0 until group.childCount).map { group.getChildAt(it) as RadioButton } }
        // The stub server fails config requests until reset; the finally block resets it even if
        // the wait times out.
        ServerSettings.setConfigDown(server, true)
        try {
            buttons[1].performClick()
            // The test is done when production is checked again.
            runUntil { buttons[0].isChecked }
        } finally {
            ServerSettings.setConfigDown(server, false)
        }
        assertTrue(buttons[0].isChecked && !buttons[1].isChecked)
        assertEquals(Endpoint.ALLIANZ_PRODUCTION, component.endpointSelectorProvider.get().selectedEndpoint)
        // The stored selection is rewritten to production's name, not left at staging.
        assertEquals("ALLIANZ_PRODUCTION", DebugConfigPrefs(app).prefs.getString("KEY_SELECTED_NETWORK_CONFIG_NAME", null))
    }
}
