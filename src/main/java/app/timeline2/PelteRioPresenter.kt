/*
 * Loads the weekly target together with a tracker-connection flag and turns the pair into view
 * updates. loadTargets zips the two repository streams and subscribes WeeklyTargetActionHandler to
 * the Pair, logging errors and calling showError on the given view. onTargetLoaded drives the
 * presenter's view property and caches the target in the repository last.
 */
package app.timeline2

import app.mvp.BasePresenter
import app.remoteconfig.RemoteConfigReader
import app.sync.RefreshTimer as RestClient
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.remoteconfig.lorriro.ConfigModel
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTarget
import io.reactivex.Observable as k_2
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import timber.log.Timber

class PelteRioPresenter(
        val pelteRioRepository: PelteRioRepository,
        val managerAnalytics: ManagerAnalytics,
        val helper: RestClient,
        val settings: RemoteConfigReader,
        val preferences: PelteRioPreferences) : BasePresenter<PelteRioPresenter.PelteRioView>() {

    interface PelteRioView {
        fun setEditable(editable: Boolean)
        fun observeEditClicks(): k_2<Any>
        fun observeRetryClicks(): k_2<Any>
        fun observeShowClicks(): k_2<Any>
        fun observeCancelClicks(): k_2<Any>
        fun observeConfirmClicks(): k_2<Any>
        fun observeTargetClicks(): k_2<Any>
        fun observeTargetValues(): k_2<Int>

        fun showError()
        fun showLoading()
        fun hideLoading()
        fun showWeeklyTarget(target: WeeklyTarget, targetChanged: Boolean)
        fun showSuggestion(show: Boolean, message: String = "", shouldAnimate: Boolean = true)
        fun setTargetValue(value: Int)
        fun hideSuggestion()
        fun navigateBack()

        fun showChangeHint()

        fun showMessage(message: String)
        fun trackTargetChange(value: Int, intention: String, targetValue: String, productID: String)
        fun dismissDialog()
    }

    fun loadTargets(view: PelteRioView) {
        val handler = WeeklyTargetActionHandler(this, view, 0);
        val errorConsumer = Consumer<Throwable> { Timber.e(it); view.showError() };
        val completeAction = Functions.EMPTY_ACTION;
        val subscribeConsumer = Functions.emptyConsumer<Any>();

        val source1 = pelteRioRepository.fetchWeeklyTarget()
        val source2 = pelteRioRepository.observeTrackerConnected()
        val combineFunction = BiFunction<WeeklyTarget, Boolean, Pair<WeeklyTarget, Boolean>> { target, connected -> Pair(target, connected) }
        // Both repository sources come from Singles, so zip emits at most one pair. An error from
        // either source ends the stream, and the disposable is kept through addSubscription.
        val disposable = k_2.zip(source1, source2, combineFunction).subscribe(handler, errorConsumer, completeAction, subscribeConsumer)
        addSubscription(disposable)
    }

    fun onTargetLoaded(pair: Pair<WeeklyTarget, Boolean>) {
        val target = pair.first
        val isSuggesstionValueExceeded = pair.second
        // On the first load the cached target is null, so any goal counts as changed.
        view?.showWeeklyTarget(target, pelteRioRepository.weeklyTarget?.weeklyGoal != target.weeklyGoal);
        // Shown when the second flag is true and a suggestion exists; animated when the Int goal
        // is below it, e.g. goal 3 and suggestion 5 give true.
        view?.showSuggestion(isSuggesstionValueExceeded && target.suggestion != null, target.suggestion.toString(), target.weeklyGoal.toInt().let { goal -> target.suggestion.let { it != null && goal < it } });
        view?.setEditable(!isSuggesstionValueExceeded);
        // The hint needs a view, the flag, the remote config switch (false when any part is null),
        // and change_target_user_hint_key not yet true.
        if (view != null && isSuggesstionValueExceeded) {
            val config: ConfigModel? = settings.serverConfig.localConfig.model;
            val hintEnabled = config?.weeklyTarget?.changeTargetHint?.enabled ?: false;
            if (hintEnabled && !preferences.preferences.getBoolean("change_target_user_hint_key", false)) view?.showChangeHint()
        };
        // This must stay last, because the comparison above reads the previous value.
        pelteRioRepository.weeklyTarget = target;
    }
}
