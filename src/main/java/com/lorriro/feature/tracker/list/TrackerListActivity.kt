package com.lorriro.feature.tracker.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.R
import dagger.internal.DoubleCheck
import logging.Logger

/**
 * The tracker connection screen: hosts the tracker list (TrackerListFragment, the TRACKERS area's
 * screen) under the toolbar. The list is created by its class name, so this screen opens whatever
 * list the build holds (none yet: the screen then shows its toolbar alone).
 */
class TrackerListActivity : BaseToolbarActivity() {

    /** The list tracks its own page. */
    override val screenName: String
        get() = ""

    public override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        loginManager = appComponent.sessionManager()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_layout)
        setupLayout()
        if (savedInstanceState == null) {
            // A build without the list (the TRACKERS area's screen still out) shows the bare screen.
            val fragment = try {
                supportFragmentManager.fragmentFactory.instantiate(classLoader, LIST_FRAGMENT)
            } catch (e: Fragment.InstantiationException) {
                Logger.logError(e)
                return
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_holder, fragment)
                .commit()
        }
    }

    companion object {
        private const val LIST_FRAGMENT = "com.lorriro.feature.tracker.list.TrackerListFragment"

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, TrackerListActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context): Intent = newIntent(context)
    }
}
