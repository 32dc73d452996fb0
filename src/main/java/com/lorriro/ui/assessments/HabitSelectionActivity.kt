package com.lorriro.ui.assessments

import android.os.Bundle
import api.ErrorMappingFunction
import api.LorriroService
import api.SchedulerProvider
import app.assessments.callbacks.HabitListConsumer
import app.assessments.callbacks.HabitListRunnable
import app.base3.BaseActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.ActivityHabitSelectionBinding
import com.allianz.wellness.databinding.IncludeHabitSelectionFooterBinding
import com.lorriro.rest.model.assessments.HabitListResult
import `in`.uncod.android.bypass.Bypass
import io.reactivex.Scheduler
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

/**
 * The habits recommended after an assessment ("assessmentId" names it): the server's texts and
 * its habits, of which the user ticks numberOfItems (HabitItemsAdapter); the footer's button then
 * commits them and opens the plans tab. HabitListConsumer and HabitListRunnable report the calls.
 */
class HabitSelectionActivity : BaseActivity() {

    lateinit var binding: ActivityHabitSelectionBinding
    lateinit var markdownHelper: Bypass
    lateinit var habitsClient: LorriroService
    lateinit var ioScheduler: Scheduler
    lateinit var uiScheduler: Scheduler

    /** The recommendations as loaded (HabitListConsumer kind 1 sets it). */
    lateinit var habitList: HabitListResult

    /** The ids of the ticked habits, in the order they were ticked. */
    val selectedHabitIds = ArrayList<String>()

    val footer: IncludeHabitSelectionFooterBinding
        get() = binding.footer

    override val screenName: String
        get() = "HabitSelection/" + intent.getStringExtra("assessmentId")

    override fun injectComponent(component: AppComponent) {
        val impl = component as AppComponentImpl
        impl.inject(this)
        habitsClient = impl.coreApiServiceProvider.get()
        ioScheduler = SchedulerProvider.provideInstance()
        uiScheduler = AndroidSchedulers.mainThread()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHabitSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        markdownHelper = Bypass(this)
        disposable.add(
            habitsClient.api.getHabitRecommendations()
                .onErrorResumeNext(ErrorMappingFunction(habitsClient, 11) as Function<Throwable, SingleSource<HabitListResult>>)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .doOnSubscribe(HabitListConsumer(this, 0))
                .doFinally(HabitListRunnable(this, 0))
                .subscribe(HabitListConsumer(this, 1), HabitListConsumer(this, 2))
        )
    }

    companion object {
        const val REQUEST_CODE = 2102
    }
}
