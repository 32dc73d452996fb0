/*
 * Runs the notification settings view model in a Robolectric app against a replacement server,
 * with a user signed in through SignInParts before each test. The Rx io and main-thread schedulers
 * are swapped for trampoline, so loads and saves finish on the test thread before each assertion,
 * and both are reset afterwards. Each test builds its view model with viewModel() and reads the
 * screen through uiData. The toggles helper turns the rows into a map from id to switch state.
 */
package notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.core.app.NotificationManagerCompat
import app.auth.ReplacementServer
import app.auth.SignInParts
import app.notifications.settings.NotificationSettingsAdapter
import app.settings.SettingsUpdater
import com.lorriro.rest.model.settings.SettingsGroup
import com.lorriro.rest.model.settings.SettingsItem
import com.lorriro.ui.settings.notifications.data.mapper.NotificationSettingsMapper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import notifications.settings.EmailsButtonItem
import notifications.settings.HeaderItem
import notifications.settings.NotificationItem
import notifications.settings.NotificationState
import notifications.settings.TwoItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The notification settings as the screen's view model loads and switches them on the replacement
 * server, the rows the server's groups become, and the card that leads to the system settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsViewModelTest {
    /**
     * The Robolectric application, used for the sign-in parts, the notification manager and the
     * views.
     */
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val replacementServer = ReplacementServer()
    /**
     * Set in setUp, so every test starts with a fresh sign-in.
     */
    private lateinit var parts: SignInParts

    @Before
    fun setUp() {
        // Trampoline runs scheduled work at once on the calling thread, which is why uiData is
        // already Loaded when viewModel() returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        parts = SignInParts(context)
        parts.logIn("alex@example.com", "password123")
    }

    @After
    fun tearDown() {
        // Resets the handlers so the trampoline schedulers don't carry over into other tests.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Each call builds a new view model that has loaded the settings by the time it returns. The
     * first test relies on this to re-read what the server kept.
     */
    private fun viewModel() =
        NotificationsViewModel(SettingsUpdater(parts.userService), parts.analytics, NotificationManagerCompat.from(context))

    /**
     * Only NotificationItem rows count; headers and other rows are skipped. With duplicate ids,
     * associate keeps the last row's state.
     */
    private fun NotificationsViewModel.toggles() =
        uiData.value!!.settingsList.filterIsInstance<NotificationItem>().associate { it.id to it.isToggleOn }

    @Test
    fun aSwitchedSettingIsSavedAndShownAsTheServerKeepsIt() {
        val viewModel = viewModel()
        assertEquals(NotificationState.Loaded, viewModel.uiData.value!!.state)
        // Group headers and items in the server's order; with no card, the first row is the first
        // group.
        assertEquals(listOf("activity", "weekly_target", "challenge_updates", "social", "follow_requests", "wall_comments"),
            viewModel.uiData.value!!.settingsList.map { it.id })
        assertEquals(false, viewModel.toggles()["wall_comments"])

        // What the screen does on a switch: show it at once, then save it and take the server's states.
        viewModel.updateSwitchState("wall_comments", true)
        assertEquals(true, viewModel.toggles()["wall_comments"])
        // The save result is fed to NotificationSettingsCallback, which replaces the view model's
        // settings with the server's states.
        viewModel.notificationsSettingsRepository.updateSettings(Pair("wall_comments", true))
            .subscribe(NotificationSettingsCallback(viewModel, 0))
        assertEquals(true, (viewModel.notificationSettings.single { it.id == "wall_comments" } as NotificationItem).isToggleOn)

        // A fresh view model loads from the server again, so true here shows the save reached the
        // server and not just the screen.
        assertEquals(true, viewModel().toggles()["wall_comments"])
    }

    @Test
    fun aFailedLoadGoesBackToLoadingAndReportsTheError() {
        val viewModel = viewModel()
        val events = viewModel.events.test()
        // The server stops after the first load has succeeded, so only the reload below fails.
        replacementServer.server.stop()

        viewModel.loadSettings()

        // A failed load leaves the state at Loading rather than Loaded, and the failure is
        // reported once as an ErrorEvent.
        assertEquals(NotificationState.Loading, viewModel.uiData.value!!.state)
        assertTrue(events.values().single() is NotificationsEvent.ErrorEvent)
    }

    @Test
    fun theEmailsButtonFollowsTheEmailGroupAndShowsWhetherItIsOn() {
        // Builds a group with one item whose id is the group id plus "-news".
        fun group(id: String, enabled: Boolean?) = SettingsGroup(id, id, enabled, listOf(SettingsItem("$id-news", "News", true, null)))

        val rows = NotificationSettingsMapper.map(listOf(group("activity", true), group("email", true)))
        // Each header is followed by its items. Because an email group is present, one extra
        // button row with the id "3" is appended at the end.
        assertEquals(listOf("activity", "activity-news", "email", "email-news", "3"), rows.map { it.id })
        assertEquals(HeaderItem("email", "email", true, false), rows[2])
        assertEquals(EmailsButtonItem(true), rows.last())

        // The button's flag follows the email group's enabled value: false here gives
        // EmailsButtonItem(false).
        assertEquals(EmailsButtonItem(false), NotificationSettingsMapper.map(listOf(group("email", false))).last())
        // Without an email group there is no button row at all.
        assertTrue(NotificationSettingsMapper.map(listOf(group("activity", true))).none { it is EmailsButtonItem })
    }

    @Test
    fun blockedSystemNotificationsPutACardFirstWhoseButtonOpensTheSystemSettings() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The shadow reports notifications as disabled, which is what the view model reads through
        // NotificationManagerCompat.
        shadowOf(manager).setNotificationsEnabled(false)
        val viewModel = viewModel()
        val rows = viewModel.uiData.value!!.settingsList
        // With notifications blocked, the TwoItem card comes before every settings row.
        assertEquals(TwoItem, rows.first())

        var opened = 0
        // Only the second callback counts calls; the assertion below shows it is the one the
        // card's button triggers.
        val adapter = NotificationSettingsAdapter({}, { opened++ }, {})
        adapter.submitList(rows)
        // The parent carries a Material Components theme, so the card's views inflate under that
        // theme.
        val parent = FrameLayout(ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        // Creates a holder of row 0's view type, the card's, and binds the card to it.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.findViewById<android.view.View>(com.allianz.wellness.R.id.goToNotificationsButton).performClick()
        // One click gives exactly one call.
        assertEquals(1, opened)
    }
}
