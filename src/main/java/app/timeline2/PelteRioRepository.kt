package app.timeline2

import api.ProgressService
import api.TrackerService
import app.accountsetup.PredicateFilter
import app.challenge.ErrorReporter
import app.challenge.actions.IdentityFunction
import app.challenge2.ChallengeErrorLogger
import app.dispatch2.SwitchConsumer
import app.sensors.DeviceSensorsManager
import app.storage.MemoryCache
import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetRequestBody
import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetResponseBody
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory
import ik.k_2
import ik.p_2
import io.reactivex.internal.operators.single.SingleFlatMapIterableObservable

class PelteRioRepository(
        val restClientProgress: ProgressService,
        val restClientTracker: TrackerService,
        val managerDeviceSensors: DeviceSensorsManager,
        val memoryCache: MemoryCache,
        val ioScheduler: p_2,
        val uiScheduler: p_2) {

    /**
     * Holds the last local weekly target data. Could be outdated.
     */
    var weeklyTarget : WeeklyTarget? = null;

    /**
     * Leaves weeklyTarget untouched; PelteRioPresenter.onTargetLoaded assigns it after a load.
     */
    fun changeWeeklyTarget(changedTargetValue: Int, viaSuggestion: Boolean): k_2<ChangeTargetResponseBody> {
        return restClientProgress.changeWeeklyTarget(ChangeTargetRequestBody(changedTargetValue, viaSuggestion))
                .p(ioScheduler)
                .l(uiScheduler)
                .r()
    }

    /**
     * SwitchConsumer, which receives this repository, and ErrorReporter.dataErrorSix are applied
     * between ioScheduler and uiScheduler in the chain.
     */
    fun fetchWeeklyTarget () : k_2 <WeeklyTarget>
    {
        return restClientProgress.getWeeklyTarget ()
                .p(ioScheduler)
                .d ( SwitchConsumer ( this ) )
                .f ( ErrorReporter.dataErrorSix )
                .l(uiScheduler)
                .r()
    }

    fun fetchWeeklyTargetHistory(): k_2<WeeklyTargetHistory> {
        return restClientProgress.getWeeklyTargetHistory()
                .p(ioScheduler)
                .l(uiScheduler)
                .r()
    }

    fun observeTrackerConnected(): k_2<Boolean> {
        // The trackers Single must emit an Iterable; the identity mapper flattens it into one item
        // per tracker before PredicateFilter, which receives this repository.
        return SingleFlatMapIterableObservable(restClientTracker.trackers, IdentityFunction.identity)
                .m(PredicateFilter(this))
                .C()
                .k ( WellnessPresenter.NON_EMPTY_CHECK )
                .f ( ChallengeErrorLogger.LOGGER_GENERIC_19 )
                .p(ioScheduler)
                .l(uiScheduler)
                .r()
    }
}
