package app.timeline2

import api.ProgressService
import api.TrackerService
import app.accountsetup.PredicateFilter
import app.sensors.DeviceSensorsManager
import app.storage.MemoryCache
import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetRequestBody
import com.lorriro.rest.model.timeline.weeklytarget.ChangeTargetResponseBody
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory
import io.reactivex.Observable as k_2
import io.reactivex.Scheduler as p_2
import io.reactivex.Single
import timber.log.Timber

class PelteRioRepository(
        val restClientProgress: ProgressService,
        val restClientTracker: TrackerService,
        val managerDeviceSensors: DeviceSensorsManager,
        @JvmField val memoryCache: MemoryCache,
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
        return restClientProgress.api.changeWeeklyTarget(ChangeTargetRequestBody(changedTargetValue, viaSuggestion))
                .onErrorResumeNext { Single.error(restClientProgress.errorMapper.mapError(it)) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .toObservable()
    }

    /**
     * Each loaded target is kept in the memory cache under key_weekly_target_cache; errors are
     * logged. Both run between ioScheduler and uiScheduler in the chain.
     */
    fun fetchWeeklyTarget () : k_2 <WeeklyTarget>
    {
        return restClientProgress.api.getWeeklyTarget ()
                .onErrorResumeNext { Single.error(restClientProgress.errorMapper.mapError(it)) }
                .subscribeOn(ioScheduler)
                .doOnSuccess { memoryCache.put("key_weekly_target_cache", it) }
                .doOnError { Timber.e(it) }
                .observeOn(uiScheduler)
                .toObservable()
    }

    fun fetchWeeklyTargetHistory(): k_2<WeeklyTargetHistory> {
        return restClientProgress.api.getWeeklyTargetHistory()
                .onErrorResumeNext { Single.error(restClientProgress.errorMapper.mapError(it)) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .toObservable()
    }

    fun observeTrackerConnected(): k_2<Boolean> {
        // The trackers list is flattened into one item per tracker; only connected ones are kept,
        // and the answer is whether any is left.
        return restClientTracker.getTrackers().flattenAsObservable { it }
                .filter(PredicateFilter(this))
                .toList()
                .map { it.isNotEmpty() }
                .doOnError { Timber.e(it) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .toObservable()
    }
}
