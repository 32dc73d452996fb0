/*
 * Shows the notification settings list and turns its row actions into view-model state changes,
 * saves and events. onCreate takes the settings updater and analytics from the app component and
 * gets the view model through ViewModelFactory. onCreateView binds the layout, and onViewCreated
 * then wires the adapter, the settings LiveData and the events stream. Switch changes update the
 * view model first, save through its repository, and roll back on failure; other actions emit
 * events that handleEvent turns into navigation or the system settings screen.
 */
package com.lorriro.ui.settings.notifications

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.allianz.wellness.databinding.FragmentNotificationsSettingsBinding as ItemCreatePostAddAttachmentBinding
import app.di.AppComponentImpl
import app.journey.ErrorConsumer
import com.lorriro.ui.settings.notifications.data.mapper.NotificationSettingsMapper.hasVerifiedEmail as hasItems
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import notifications.NotificationSettingsCallback
import notifications.NotificationsEvent as NotificationSettingsEvent
import notifications.NotificationsViewModel as NotificationsSettingsViewModel
import app.notifications.settings.NotificationSettingsAdapter as NotificationsSettingsAdapter
import app.settings.SettingsUpdater
import androidx.lifecycle.ViewModel

class NotificationsSettingsFragment : Fragment() {

    /**
     * Set in onCreate; the adapter's callbacks read it, so the adapter must not be built before
     * onCreate has run.
     */
    lateinit var viewModel: NotificationsSettingsViewModel
    /**
     * Holds only the events subscription and is cleared with the view, while saves go into the
     * view model's own disposables.
     */
    private val disposables = CompositeDisposable()
    private lateinit var notificationsSettingsRepository: SettingsUpdater
    private lateinit var managerAnalytics: ManagerAnalytics
    private var binding: ItemCreatePostAddAttachmentBinding? = null

    /**
     * Built on first use in onViewCreated, after viewModel is set; this one adapter is reused when
     * the view is recreated.
     */
    private val notificationsSettingsAdapter by lazy {
        NotificationsSettingsAdapter(
            onSwitchChanged = { notificationItemId ->
                val settingId = notificationItemId.settingId
                val isChecked = notificationItemId.isChecked
                viewModel.updateSwitchState(
                    settingId = settingId,
                    isChecked = isChecked
                )
                viewModel.disposables.add(
                    viewModel
                        .notificationsSettingsRepository
                        .updateSettings(
                            Pair(settingId, isChecked)
                        )
                        .doOnError(ErrorConsumer.sleepError)
                        .subscribe(NotificationSettingsCallback(viewModel, 0), {
                            // A failed save shows the switch as it was, then reports the failure.
                            viewModel.updateSwitchState(settingId = settingId, isChecked = !isChecked)
                            viewModel.events.onNext(NotificationSettingsEvent.ErrorEvent(it))
                        })
                )
                viewModel.managerAnalytics.trackEventLabel(
                    category = EventCategory.SETTINGS,
                    action = EventAction.CLICK_SAVE,
                    label = EventLabel.NOTIFICATIONS
                )
            },
            onEmailsClick = {
                val emailItems = viewModel.currentSettings()?.settingsList
                if (emailItems != null && hasItems(emailItems)) {
                    viewModel.events.onNext(NotificationSettingsEvent.EmailsClicked)
                } else {
                    // With no settings loaded, or with a list that hasItems rejects, the emails
                    // toggle is set on instead of navigating.
                    viewModel.updateEmailsToggle(true)
                }
            },
            onGoToSettings = {
                viewModel.events.onNext(NotificationSettingsEvent.SystemSettingsClicked)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is bound as soon as it is inflated, so binding is set before onViewCreated
        // reads it with !!.
        return inflater.inflate(R.layout.fragment_notifications_settings, container, false).also { rootView ->
            binding = ItemCreatePostAddAttachmentBinding.bind(rootView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the container usable, so onViewCreated can subscribe
        // again when the view is recreated.
        disposables.clear()
        // Dropping the binding lets the old view be collected while the fragment stays on the back
        // stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the state is read again after the user returns from the system
        // settings screen that SystemSettingsClicked opens.
        viewModel.updateSystemNotificationsState(
            systemNotificationsAreDisabled = viewModel.areSystemNotificationsDisabled()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.settingsList.adapter = notificationsSettingsAdapter
        viewModel.notificationsSettings.observe(
            viewLifecycleOwner,
            Observer {
                // A null pair and a null list both show an empty list.
                notificationsSettingsAdapter.submitList(
                    if (it != null) {
                        it.first
                            ?: emptyList()
                    } else {
                        emptyList()
                    }
                )
                // The list heads itself with the system-settings card while the system's
                // notifications are off (the pair's second).
            }
        )
        // Events are handled on the main thread because handleEvent navigates and starts
        // activities; an error in the stream is only logged and ends the subscription.
        disposables.add(
            viewModel.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEvent, { Timber.e(it) })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent =
            (LorriroApp.instance.component as AppComponentImpl)
        notificationsSettingsRepository = appComponent.settingsUpdaterProvider.get()
        managerAnalytics = appComponent.managerAnalyticsProvider.get()

        val viewModelFactory = ViewModelFactory(
            notificationsSettingsRepository,
            managerAnalytics,
            NotificationManagerCompat.from(requireContext())
        )
        // Scoped to this fragment, so the provider returns the same view model after a
        // configuration change and the factory runs only when none exists yet.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(NotificationsSettingsViewModel::class.java)
    }

    private fun handleEvent(event: NotificationSettingsEvent) {
        when (event) {
            NotificationSettingsEvent.EmailsClicked ->
                findNavController().navigate(R.id.emailsFragment)
            is NotificationSettingsEvent.ErrorEvent -> Timber.e(event.cause)
            NotificationSettingsEvent.SystemSettingsClicked -> {
                startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        // The app's own package name selects this app's page in the system
                        // notification settings.
                        putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                    }
                )
            }
            // ResultConsumer's (kind 9) events: nothing on this screen sends them.
            else -> Unit
        }
    }

    companion object {
        private const val NO_FLAGS = 0
    }
}

/** app.post.ViewModelFactory kind 1, written back: it builds the notification settings' view model. */
private class ViewModelFactory(
    private val settingsUpdater: SettingsUpdater,
    private val managerAnalytics: ManagerAnalytics,
    private val notificationManager: NotificationManagerCompat
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only the notifications view model class or one of its supertypes passes; any other class
        // throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(NotificationsSettingsViewModel::class.java)) { "Unknown ViewModel class" }
        return NotificationsSettingsViewModel(settingsUpdater, managerAnalytics, notificationManager) as T
    }
}
