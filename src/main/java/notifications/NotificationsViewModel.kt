package notifications

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings.SettingsUpdater
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.ui.settings.notifications.data.mapper.NotificationSettingsMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import notifications.settings.EmailsButtonItem
import notifications.settings.NotificationItem
import notifications.settings.NotificationSettingsUiData
import notifications.settings.NotificationState
import notifications.settings.SettingsItem2
import notifications.settings.TwoItem

/**
 * The notification settings screen's state: the rows loaded from the server, each switch's state,
 * whether the system blocks the app's notifications (then a card that leads to the system settings
 * heads the list), and the one-off events the screen handles.
 */
class NotificationsViewModel(
    @JvmField val notificationsSettingsRepository: SettingsUpdater,
    @JvmField val managerAnalytics: ManagerAnalytics,
    private val notificationManager: NotificationManagerCompat
) : ViewModel() {

    @JvmField
    val events: PublishProcessor<NotificationsEvent> = PublishProcessor.create()

    @JvmField
    val disposables = CompositeDisposable()

    /** The settings rows as last loaded or switched (without the system-settings card). */
    @JvmField
    var notificationSettings: List<SettingsItem2> = emptyList()

    val uiData = MutableLiveData(NotificationSettingsUiData())

    /** The rows to show, and whether the system's notifications are off for the app. */
    val notificationsSettings = MutableLiveData<Pair<List<SettingsItem2>?, Boolean?>>()

    private var systemNotificationsDisabled = areSystemNotificationsDisabled()

    init {
        loadSettings()
    }

    fun loadSettings() {
        setLoading(true)
        disposables.add(
            notificationsSettingsRepository.getSettings()
                .map { NotificationSettingsUiData(NotificationState.Loaded, NotificationSettingsMapper.map(it)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NotificationSettingsCallback(this, 1), NotificationSettingsCallback(this, 2))
        )
    }

    fun updateUiData(data: NotificationSettingsUiData) {
        if (data.state == NotificationState.Loaded) {
            notificationSettings = data.settingsList
        }
        publish(data.state)
    }

    fun setLoading(loading: Boolean) {
        publish(if (loading) NotificationState.Loading else NotificationState.Loaded)
    }

    fun currentSettings(): NotificationSettingsUiData? = uiData.value

    /** Shows the switch of one setting in its new state (before, or instead of, the server's answer). */
    fun updateSwitchState(settingId: String, isChecked: Boolean) {
        notificationSettings = notificationSettings.map {
            if (it is NotificationItem && it.id == settingId) it.copy(isToggleOn = isChecked) else it
        }
        publish(NotificationState.Loaded)
    }

    /** Opts in or out of e-mails on the server; the e-mails button shows the new state once saved. */
    fun updateEmailsToggle(enabled: Boolean) {
        disposables.add(
            notificationsSettingsRepository.updateEmailsOptIn(enabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    notificationSettings = notificationSettings.map { if (it is EmailsButtonItem) EmailsButtonItem(enabled) else it }
                    publish(NotificationState.Loaded)
                }, { events.onNext(NotificationsEvent.ErrorEvent(it)) })
        )
    }

    /** The disable-e-mails confirmation's "turn off all" (DialogActionListener): e-mails opt-in off. */
    fun setEnabled(enabled: Boolean) = updateEmailsToggle(enabled)

    fun areSystemNotificationsDisabled(): Boolean = !notificationManager.areNotificationsEnabled()

    fun updateSystemNotificationsState(systemNotificationsAreDisabled: Boolean) {
        systemNotificationsDisabled = systemNotificationsAreDisabled
        publish(uiData.value?.state ?: NotificationState.Loading)
    }

    private fun publish(state: NotificationState) {
        val rows = if (systemNotificationsDisabled) listOf<SettingsItem2>(TwoItem) + notificationSettings else notificationSettings
        uiData.value = NotificationSettingsUiData(state, rows)
        notificationsSettings.value = Pair(rows, systemNotificationsDisabled)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
