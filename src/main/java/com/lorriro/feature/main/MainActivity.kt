/*
 * Hosts the app's main screen. After injection, onCreate asks the entry-point manager to check the
 * entry point, and only on success does it build the bottom-navigation layout, wire it to the
 * navigation controller and route the launch intent. A preference listener marks changes to the
 * new-challenges labs flag. onResume then rebuilds the challenges tab's start destination, so the
 * switch takes effect when the activity returns to the foreground. Intents built by the companion
 * carry an optional page number, which handleIntentPage maps to a bottom tab when the intent holds
 * no deep link.
 */
package com.lorriro.feature.main

import app.sso.SsoRemovalConverter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import androidx.viewbinding.ViewBindings
import api.SchedulerProvider
import api.LorriroService
import app.base3.BaseActivity
import com.allianz.wellness.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.lorriro.labs.LabsFlag
import com.lorriro.managers.global.EntryPointManager
import com.lorriro.remoteconfig.lorriro.ConfigModel
import com.urbanairship.UAirship
import com.allianz.wellness.databinding.ActivityMainBinding as ItemCreatePostAddAttachmentBinding
import app.di.AppComponent
import app.di.AppComponentImpl
import entrypoint.EntryPointErrorHandler
import app.featureflag.FlagsRegistry
import dagger.Lazy as LazyValue
import app.navigation.MainNavigationListener
import app.navigation.RestartReceiver
import navigationui.NavigationDestinationListener
import navigationui.NavigationItemSelectedListener
import dagger.internal.DoubleCheck as LazyFactory
import app.remoteconfig.RemoteConfigReader
import app.navigation.MainDeepLinkListener as SwitchingCallback
import java.lang.ref.WeakReference

class MainActivity : BaseActivity(), OnSharedPreferenceChangeListener {

    /**
     * Locale-change receiver; the null check in onCreate stops this instance from registering a
     * second one.
     */
    private var localeReceiver: BroadcastReceiver? = null
    /**
     * Set when the challenges labs flag changes and cleared in onResume after the start
     * destination is rebuilt, so the rebuild happens only once the activity is resumed.
     */
    private var challengesRefreshPending: Boolean = false
    override val screenName: String = ""

    /**
     * Lazy wrapper: the service is created on the first get(), not at injection.
     */
    lateinit var pluginProvider: LazyValue<LorriroService>

    lateinit var remoteConfig: RemoteConfigReader

    lateinit var entryPointManager: EntryPointManager

    lateinit var binding: ItemCreatePostAddAttachmentBinding
    private lateinit var navController: NavController

    /**
     * Copies dependencies out of the component, casting it to AppComponentImpl, so any other
     * implementation fails with a ClassCastException; onCreate and updateChallengesDestination
     * read the lateinit fields set here.
     */
    override fun injectComponent(component: AppComponent) {
        (component as AppComponentImpl).apply {
            modelManager = infoStoreProvider.get()
            // DoubleCheck.lazy defers creating the analytics manager until first use and then
            // keeps handing out the same instance.
            managerAnalytics = LazyFactory.lazy(managerAnalyticsProvider)
            loginManager = sessionManager()
            pluginProvider = LazyFactory.lazy(coreApiServiceProvider)
            remoteConfig = remoteConfigReader()
            entryPointManager = entryPointManager()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All screen setup runs inside this callback; for any result other than SUCCESS the error
        // handler receives the activity, and no layout, navController or listener is set up.
        entryPointManager.checkEntryPoint { result ->
            if (result != EntryPointManager.Result.SUCCESS) {
                EntryPointErrorHandler.handle(result, this)
            } else {

                if (localeReceiver == null) {
                    localeReceiver = RestartReceiver()
                    registerReceiver(
                            localeReceiver,
                            IntentFilter(Intent.ACTION_LOCALE_CHANGED)
                    )
                }

                // Inflated without a parent; the bottom navigation view is looked up before
                // binding so that a missing view fails with its resource name in the message.
                val root = layoutInflater.inflate(R.layout.activity_main, null, false)
                val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(
                        root, R.id.bottomNavigationView
                ) ?: throw NullPointerException(
                        "Missing required view with ID: " +
                                root.resources.getResourceName(R.id.bottomNavigationView)
                )
                // The cast throws if the layout's root is not a LinearLayout.
                binding = ItemCreatePostAddAttachmentBinding.bind(root as LinearLayout)
                setContentView(binding.root)

                val preferences: SharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(this)
                // Paired with the unregister in onDestroy; onSharedPreferenceChanged only marks
                // the refresh as pending.
                preferences.registerOnSharedPreferenceChangeListener(this)

                // Runs before navController is stored, because the method looks up the controller
                // from navHostFragment on its own.
                updateChallengesDestination()

                navController = Navigation.findNavController(this, R.id.navHostFragment)


                navController.addOnDestinationChangedListener(MainNavigationListener(this))

                binding.bottomNavigationView.setOnItemSelectedListener(
                        NavigationItemSelectedListener(navController)
                )


                // Held weakly so that the listener kept by the navigation controller does not keep
                // the view alive strongly.
                val bottomNav = WeakReference<NavigationBarView>(binding.bottomNavigationView)
                navController.addOnDestinationChangedListener(
                        NavigationDestinationListener(bottomNav, navController)
                )

                // Routed before the SSO check, so the splash below is pushed on top of whichever
                // page the intent selected.
                handleIntentPage(navController, intent)
                // A signed-in SSO user meets the SSO-removal splash until its "not now" is kept.
                if (savedInstanceState == null && loginManager.getStoredProfile()?.isSsoUser == true
                        && !SsoRemovalConverter(this).preferences.contains("SsoRemovalPreferences")) {
                    // Shown only on a fresh creation with no saved state, so recreating the
                    // activity (for example on rotation) does not show the splash again.
                    navController.navigate(R.id.SsoSplash)
                }

                // A global listener; each successful onCreate replaces the one set by an earlier
                // instance.
                UAirship.shared().deepLinkListener = SwitchingCallback(this)
            }
        }
    }

    /**
     * Removes this activity from the same default preferences it registered with in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * A new intent delivered to the running activity picks a deep link or a tab in the same way as
     * the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntentPage(navController, intent)
    }

    override fun onResume() {
        super.onResume()
        if (challengesRefreshPending) {
            updateChallengesDestination()
            challengesRefreshPending = false
        }
    }

    /**
     * TextUtils.equals accepts a null key, which never matches a non-null flag key.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        if (TextUtils.equals(LabsFlag.NEW_CHALLENGES_FEATURE.key, key)) {
            challengesRefreshPending = true
        }
    }

    /**
     * The page extra is read only when handleDeepLink returns false. For example,
     * createProgressIntent stores 3, which selects menu_progress. A missing extra, a non-Int value
     * or any number outside 1 to 4 leaves the selection unchanged. Setting selectedItemId also
     * calls the item-selected listener, which navigates.
     */
    private fun handleIntentPage(navController: NavController, intent: Intent?) {
        if (!navController.handleDeepLink(intent)) {
            val argsNavID: Any? = intent?.let {
                it.extras?.get("args_current_page")
            }

            when (argsNavID) {
                1 -> binding.bottomNavigationView.selectedItemId = R.id.menu_plans
                2 -> binding.bottomNavigationView.selectedItemId = R.id.menu_challenges
                3 -> binding.bottomNavigationView.selectedItemId = R.id.menu_progress
                4 -> binding.bottomNavigationView.selectedItemId = R.id.menu_discover
            }
        }
    }

    /**
     * The challenges tab is a nested graph. Its start destination and the enabled state of
     * ChallengeActivity both follow the new-challenges switch. The method throws if
     * menu_challenges is missing from the graph or is not itself a NavGraph.
     */
    private fun updateChallengesDestination() {
        val navController =
                Navigation.findNavController(this@MainActivity, R.id.navHostFragment)
        val graph: NavGraph = navController.graph
        val destination = graph.findNode(R.id.menu_challenges)
                ?: throw IllegalArgumentException(
                        "No destination for ${R.id.menu_challenges} was found in $graph"
                )
        val navGraph: NavGraph = destination as NavGraph
        val config: ConfigModel? =
                remoteConfig.serverConfig.localConfig.model
        // A remote-config value of true wins outright; otherwise, for example, with available
        // providers of order 1 and 5 the order-5 provider's answer is used, and with none
        // available defaultValue is used.
        val featureFlag = config?.challenges?.newVersion?.enabled == true || run {
            // The highest-priority provider that knows the flag decides; otherwise the flag's default applies
            val feature = LabsFlag.NEW_CHALLENGES_FEATURE
            val provider = FlagsRegistry.listeners
                    .filter { it.isAvailable(feature) }
                    .maxByOrNull { it.order }
            provider?.isEnabled(feature) ?: feature.defaultValue
        }
        // New version: the new list fragment becomes the start, and the separate ChallengeActivity
        // component is disabled; DONT_KILL_APP keeps the process running through the change.
        if (featureFlag) {
            navGraph.setStartDestination(R.id.NewChallengeListFragment)
            packageManager.setComponentEnabledSetting(
                    ComponentName(
                            this@MainActivity, "com.lorriro.feature.challenge.detail.ChallengeActivity"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            )
        } else {
            // Old version: the old list fragment becomes the start, and ChallengeActivity is
            // enabled again.
            navGraph.setStartDestination(R.id.ChallengeListFragment)
            packageManager.setComponentEnabledSetting(
                    ComponentName(
                            this@MainActivity, "com.lorriro.feature.challenge.detail.ChallengeActivity"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            )
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, data: Uri?): Intent {
            // CLEAR_TOP brings an existing MainActivity to the top of the task, so it can receive
            // the intent through onNewIntent.
            return newIntent(context, Intent.FLAG_ACTIVITY_CLEAR_TOP, data, null)
        }

        fun createProgressIntent(context: Context, data: Uri?): Intent {
            return newIntent(context, Intent.FLAG_ACTIVITY_CLEAR_TOP, data, null).apply {
                // Page 3 maps to menu_progress in handleIntentPage when no deep link matches.
                putExtra("args_current_page", 3)
            }
        }

        @JvmStatic
        fun createPlansIntent(context: Context, data: Uri?): Intent {
            return newIntent(context, Intent.FLAG_ACTIVITY_CLEAR_TOP, data, null).apply {
                // Page 1 maps to menu_plans in handleIntentPage when no deep link matches.
                putExtra("args_current_page", 1)
            }
        }

        /**
         * addFlags ORs the flags into the intent; extras are copied only when non-null, and data
         * is set even when null.
         */
        fun newIntent(context: Context, flags: Int, data: Uri? = null, extras: Bundle? = null): Intent {
            return Intent(context, MainActivity::class.java).apply {
                addFlags(flags)
                if (extras != null) {
                    putExtras(extras)
                }
                setData(data)
            }
        }
    }
}
