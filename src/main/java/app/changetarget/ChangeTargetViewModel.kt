package app.changetarget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.SingleLiveEvent
import app.remoteconfig.RemoteConfigReader
import app.timeline2.PelteRioRepository
import com.lorriro.analytics.ManagerAnalytics
import io.reactivex.disposables.CompositeDisposable

/**
 * The change-target screen's state: the chosen weekly target and its bounds, the navigation
 * events the screen reacts to, and the work its clicks start (ChangeTargetClickListener saves
 * through [repository] and reports through ChangeTargetResultHandler).
 */
class ChangeTargetViewModel(
    @JvmField val repository: PelteRioRepository,
    @JvmField val remoteConfig: RemoteConfigReader,
    @JvmField val analytics: ManagerAnalytics
) : ViewModel() {

    @JvmField val disposables = CompositeDisposable()

    @JvmField val navigationEvents = SingleLiveEvent<FaqsNavigation>()

    private val targetData = MutableLiveData<TargetUiData>()
    val uiData: LiveData<TargetUiData> get() = targetData

    /**
     * Shows [minutes] as the target, split into hours and minutes. The upper bound is the
     * config's max_target_minutes; with none, and for the lower bound, the screen uses its own
     * resources. [fromUser] tells the screen not to move the seek bar that reported the value.
     */
    fun setTargetMinutes(minutes: Int, fromUser: Boolean) {
        val maxTarget = remoteConfig.serverConfig.localConfig.model?.weeklyTarget?.maxTargetMinutes
        targetData.value = TargetUiData(minutes.toString(), minutes / 60, minutes % 60, null, maxTarget, fromUser)
    }

    override fun onCleared() {
        disposables.clear()
    }

    data class TargetUiData(
        val weeklyTargetValue: String,
        val hoursDisplayVal: Int,
        val minutesDisplayVal: Int,
        val minTarget: Int?,
        val maxTarget: Int?,
        val fromUser: Boolean
    )
}
