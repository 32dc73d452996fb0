/*
 * Loads one habit's progress and hands each stage of the load to HabitProgressConsumer. onCreate
 * inflates the binding, then subscribes to the action plan service's getHabitProgress for the id
 * in "key_habit_id". The request runs on SchedulerProvider's scheduler and results arrive on the
 * main thread. actionPlanService is lateinit and set in injectComponent, so onCreate's load throws
 * if injection has not happened first.
 */
package com.lorriro.ui.plans

import android.os.Bundle
import api.ActionPlanService
import api.SchedulerProvider
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import app.journey.HabitProgressConsumer
import app.journey.ProgressGridAdapter
import com.allianz.wellness.databinding.ActivityHabitProgressBinding
import com.lorriro.rest.model.journeyplansV2.Progress
import dagger.internal.DoubleCheck
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A journey habit's progress ("key_habit_id"): the day-by-day grid of the journey, each day done,
 * missed or still to do, with the habit's motivation.
 */
class HabitProgressActivity : BaseActivity() {

    /**
     * Exposed to Java code as a plain field with no getter; null until onCreate inflates the
     * layout.
     */
    @JvmField
    var binding: ActivityHabitProgressBinding? = null

    @JvmField
    var progress: Progress? = null

    @JvmField
    var adapter: ProgressGridAdapter? = null

    lateinit var actionPlanService: ActionPlanService

    /**
     * Rebuilt from the extra on each read, for example "HabitProgress/abc"; a missing extra gives
     * "HabitProgress/null", since Kotlin's string plus writes null as text.
     */
    override val screenName: String
        get() = "HabitProgress/" + intent.getStringExtra("key_habit_id")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHabitProgressBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // A missing extra falls back to an empty id rather than stopping the load.
        val habitId = intent.getStringExtra("key_habit_id") ?: ""
        // The subscription is added to disposable, so it is released with that container. The same
        // consumer class is built three times, with codes 0, 1 and 2, for the subscribe, success
        // and error stages.
        disposable.add(actionPlanService.api.getHabitProgress(habitId)
            .subscribeOn(SchedulerProvider.provideInstance())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(HabitProgressConsumer(this, 0))
            .subscribe(HabitProgressConsumer(this, 1), HabitProgressConsumer(this, 2)))
    }

    /**
     * The cast means any AppComponent other than AppComponentImpl fails here with a
     * ClassCastException.
     */
    override fun injectComponent(component: AppComponent) {
        val appComponent = component as AppComponentImpl
        modelManager = appComponent.infoStoreProvider.get()
        loginManager = appComponent.sessionManager()
        managerAnalytics = DoubleCheck.lazy(appComponent.managerAnalyticsProvider)
        actionPlanService = appComponent.actionPlanServiceProvider.get()
    }
}
