/*
 * Preference-based settings list inflated from R.xml.preference. bindPreferences attaches an
 * openPreference click handler to five rows and titles the password row according to remote
 * config. onViewCreated adds a one-pixel divider and shows or hides the labs, debug and
 * service-device rows. openPreference maps each row key to the activity it starts and always
 * consumes the click. remoteConfig is lateinit and is read by both onViewCreated and
 * bindPreferences, so injectDependencies must run before either.
 */
package com.lorriro.feature.settings

import android.os.Bundle
import android.view.View
import app.changetarget.ui.PathJoiner
import app.di.AppComponent
import app.di.AppComponentImpl
import app.height.PreferenceBaseFragment
import app.remoteconfig.RemoteConfigReader
import androidx.preference.Preference
import com.allianz.wellness.R
import com.lorriro.ui.settings.preference.LorriroPreference
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import app.ui.divider.DividerItemDecoration
import dagger.internal.DoubleCheck

class LorriRoSettingsFragment : PreferenceBaseFragment() {
    lateinit var remoteConfig: RemoteConfigReader

    /**
     * Same lazy label as the activity's. The list is empty, so the result is the settings string.
     */
    private val screenLabel = lazy {
        val arrayList = ArrayList<String>()
        var string = this.getString(R.string.settings)
        for (item in arrayList) {
            string = PathJoiner.join(string, "/", item)
        }
        string
    }

    override fun onCreatePreferences() {
        addPreferencesFromResource(R.xml.preference)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list binds its rows here (PreferenceFragmentCompat.onViewCreated).
        super.onViewCreated(view, savedInstanceState)
        val context = context
        if (context != null) {
            // Both are zero, so the drawable is 0 wide and 1 tall, giving a divider one pixel
            // thick in the divider colour.
            val margin = 0
            val offset = 0
            listView.addItemDecoration(
                DividerItemDecoration(GradientDrawable().apply {
                    setSize(margin + offset, 1)
                    setColor(ContextCompat.getColor(context, R.color.divider))
                })
            )
        }

        // Despite the helper's name, these calls set visibility: a false value hides the row
        // entirely.
        setPreferenceEnabled("pref_labs", remoteConfig.isLabsEnabled)
        setPreferenceEnabled("pref_debug", getModelManager().isFeatureEnabled())

        // Debug and service-device rows follow the same isFeatureEnabled flag, so they are always
        // shown or hidden together.
        val isManagerOrAdmin = getModelManager().isFeatureEnabled()
        setPreferenceEnabled("pref_service_device", isManagerOrAdmin)
    }

    override val screenName: String
        get() = screenLabel.value

    private fun bindPreferenceClickListener(key: String) {
        // A key with no matching row is skipped, so a missing row gets no handler and no error.
        val preference = findPreference<LorriroPreference>(key)
        if (preference != null) {
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener { openPreference(it) }
        }
    }

    private fun setPreferenceText(key: String, text: String) {
        // Writes to the row's title view, not to the preference title, so nothing changes while
        // that view is null.
        val preference = findPreference<LorriroPreference>(key)
        val title = preference?.titleView
        title?.text = text
    }

    private fun setPreferenceEnabled(key: String, isEnabled: Boolean) {
        // A key with no matching row is ignored.
        val preference = findPreference<LorriroPreference>(key)
        if (preference != null)
            preference.isVisible = isEnabled
    }

    override fun injectDependencies(component: AppComponent) {
        // Analytics is fetched now, while the model manager is wrapped in a DoubleCheck lazy and
        // only created on first use.
        val appComponent = component as AppComponentImpl
        managerAnalytics = appComponent.managerAnalyticsProvider.get()
        lazyModelManager = DoubleCheck.lazy(appComponent.infoStoreProvider)
        remoteConfig = appComponent.remoteConfigReader()
    }

    override fun bindPreferences() {
        bindPreferenceClickListener("pref_account")
        bindPreferenceClickListener("pref_password")
        bindPreferenceClickListener("pref_notifications")
        bindPreferenceClickListener("pref_licences")
        bindPreferenceClickListener("pref_labs")

        // if profile is disabled in remote config, set 'pref_password' to Privacy
        if (remoteConfig.isProfileDisabled) {
            setPreferenceText("pref_password", getString(R.string.privacy))
        } else {
            setPreferenceText("pref_password", getString(R.string.security_privacy))
        }
    }

    /** SwitchingCallback kind 12, written back: a row's click opens its screen; the click is always consumed. */
    private fun openPreference(preference: Preference): Boolean {
        // With no context attached, the click is consumed without starting anything.
        val context = context ?: return true
        // A key not listed here starts nothing, but the click is still reported as handled.
        when (preference.key) {
            "pref_account" -> startActivity(android.content.Intent(context, com.lorriro.ui.settings.AccountActivity::class.java))
            "pref_labs" -> startActivity(android.content.Intent(context, com.lorriro.labs.LabsActivity::class.java))
            "pref_licences" -> {
                // The title is set before the start so the new screen finds it when it is created.
                com.google.android.gms.oss.licenses.OssLicensesMenuActivity.setActivityTitle(getString(R.string.screen_name_licences))
                startActivity(android.content.Intent(context, com.google.android.gms.oss.licenses.OssLicensesMenuActivity::class.java))
            }
            "pref_notifications" -> startActivity(com.lorriro.ui.settings.NotificationSettingsActivity.newIntent(context))
            "pref_password" -> startActivity(android.content.Intent(context, com.lorriro.feature.settings.security.SecurityActivity::class.java))
        }
        return true
    }
}
