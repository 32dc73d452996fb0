package com.lorriro.ui.plans

import android.os.Bundle
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.journey.ForbiddenPlanClickListener
import com.allianz.wellness.databinding.ActivityForbiddenPlanBinding
import com.lorriro.rest.model.errors.ResourceError
import dagger.internal.DoubleCheck

/**
 * A plan that the user may not open: the server's reason ("extra_resource_error") and a way back
 * to the plans tab.
 */
class ForbiddenPlanActivity : BaseActivity() {

    lateinit var binding: ActivityForbiddenPlanBinding

    override val screenName: String
        get() = "ActionPlanForbidden"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForbiddenPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val error = intent.getParcelableExtra<ResourceError>("extra_resource_error")
        binding.headline.text = error?.headline
        binding.message.text = error?.message
        binding.backToPlans.setOnClickListener(ForbiddenPlanClickListener(this))
    }

    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        loginManager = appComponent.sessionManager()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
    }
}
