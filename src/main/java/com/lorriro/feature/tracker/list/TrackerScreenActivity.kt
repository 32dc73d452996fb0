package com.lorriro.feature.tracker.list

import android.os.Bundle
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.R
import dagger.internal.DoubleCheck

/**
 * The tracker screens' frame: the toolbar over a fragment holder (R.id.fragment_holder), with the
 * base screen's session, user and analytics from the component. The screens track their own pages.
 */
abstract class TrackerScreenActivity : BaseToolbarActivity() {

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
    }
}
