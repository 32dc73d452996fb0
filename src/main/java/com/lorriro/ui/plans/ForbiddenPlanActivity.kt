package com.lorriro.ui.plans

import android.os.Bundle
import api.SchedulerProvider
import api.UserService
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.journey.ErrorConsumer
import app.journey.ForbiddenPlanClickListener
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ActivityForbiddenPlanBinding
import com.lorriro.rest.model.errors.ResourceError
import dagger.internal.DoubleCheck
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A plan that the user may not open: the server's reason ("extra_resource_error"), the focus it
 * doesn't suit once the focus list has loaded, and a way back to the plans tab.
 */
class ForbiddenPlanActivity : BaseActivity() {

    lateinit var binding: ActivityForbiddenPlanBinding
    private lateinit var userService: UserService

    override val screenName: String
        get() = "ActionPlanForbidden"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForbiddenPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val error = intent.getParcelableExtra<ResourceError>("extra_resource_error")
        binding.headline.text = error?.headline
        binding.messageView.text = error?.message
        binding.backToPlans.setOnClickListener(ForbiddenPlanClickListener(this))
        val profile = loginManager.getStoredProfile() ?: return
        disposable.add(userService.getFocusAreas(profile.gender)
            .subscribeOn(SchedulerProvider.provideInstance())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ foci ->
                // The user's own focus names the plan's unsuitability; with none matching, the
                // server's message stays.
                foci.firstOrNull { it.id == profile.journeyFocus }?.let {
                    binding.messageView.text = getString(R.string.not_suitable_plan, it.label)
                }
            }, ErrorConsumer.focusListError))
    }

    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        loginManager = appComponent.sessionManager()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        userService = appComponent.userServiceProvider.get()
    }
}
