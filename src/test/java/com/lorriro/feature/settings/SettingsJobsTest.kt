package com.lorriro.feature.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.feature.home.pickHomeMenuItem
import com.lorriro.feature.settings.security.SecurityActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.LogoutActivity
import com.lorriro.ui.settings.AccountActivity
import com.lorriro.ui.settings.HelpAndSupportActivity
import com.lorriro.ui.settings.NotificationSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubserver.OnboardingUsers
import stubserver.SettingsServer
import app.featureflag.SharedPreferencesFlagsProvider
import app.profile2.ProfileDetailsFragment
import androidx.preference.PreferenceDialogFragmentCompat
import com.lorriro.feature.settings.profile.details.ProfileDetailsActivity
import com.lorriro.labs.LabsActivity
import com.lorriro.labs.LabsFlag
import android.net.Uri
import android.widget.ListView
import android.widget.SeekBar
import androidx.preference.Preference
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.gson.JsonObject
import com.lorriro.feature.settings.profile.details.medication.MedicationActivity
import java.io.File
import com.google.gson.JsonParser
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleSeekbarView
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * The settings jobs of a signed-in user against the replacement server, opened from the home
 * tab's avatar menu (settings, help) as the user opens them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : AppStart() {

    /**
     * Shorthand for nextController when the caller needs only the activity and not its lifecycle
     * controller.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T = nextController(from, type).get()

    /**
     * Robolectric removes a started intent from its queue when it is read. A second read for the
     * same start therefore gets null and fails. The class-name check catches a navigation to the
     * wrong screen before anything is built.
     */
    private fun <T : Activity> nextController(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // setup() runs the activity through create, start, resume and visible, so its views and
        // fragments are in place when it is returned.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The home tab's avatar menu's item [item] (menu_main), picked as the user picks it. */
    private fun pickMenuItem(item: Int): Activity {
        val main = startMainScreen()
        pickHomeMenuItem(main, item)
        // The main screen is returned rather than the opened one, because next reads the opened
        // screen from main's started intents.
        return main
    }

    private fun openSettings(): LorriRoSettingsActivity {
        val settings = next(pickMenuItem(R.id.menu_settings), LorriRoSettingsActivity::class.java)
        // The card's name is filled in only once the profile has loaded, so a non-empty
        // userFullName shows the screen is ready. The ?. chain keeps the condition false, instead
        // of throwing, while the view is still missing.
        runUntil { settings.findViewById<TextView?>(R.id.userFullName)?.text?.isNotEmpty() == true }
        return settings
    }

    /**
     * The cast fails at once if fragment_settings holds something other than a
     * PreferenceFragmentCompat.
     */
    private fun settingsList(settings: LorriRoSettingsActivity) =
        settings.supportFragmentManager.findFragmentById(R.id.fragment_settings) as PreferenceFragmentCompat

    /** Taps the row of preference [key] in [fragment]'s list. */
    private fun tapRow(fragment: PreferenceFragmentCompat, key: String) {
        val list = fragment.listView
        // The adapter is set only after the preferences are bound, so the position lookup below
        // has to wait for it.
        runUntil { list.adapter != null }
        // Maps a key to the index of its row among the visible rows. For a key that is missing or
        // hidden, the position finds no holder and the !! below throws.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        // View holders exist only for rows that have been laid out, so the list is measured and
        // placed before a holder is looked up.
        layOut(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // idle lets work queued by the click run before the caller inspects it, such as the
        // started intent or a shown dialog.
        idle()
    }

    private fun layOut(list: RecyclerView) {
        // Exact 1080 x 4000 px specs give the list a fixed size that does not depend on the test
        // window. The tall height lets rows further down also get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /**
     * Returns the text of the Material snackbar on screen, or null while there is none, so tests
     * can poll for it to appear.
     */
    private fun snackbar(activity: Activity): String? =
        activity.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun theSettingsScreenShowsTheProfileCardAndTheSettingsRows() {
        val settings = openSettings()
        // Alex Morgan is the stub user. The profile tests later check the same first and last name
        // one field at a time.
        assertEquals("Alex Morgan", settings.findViewById<TextView>(R.id.userFullName).text.toString())
        val list = settingsList(settings)
        // The key doubles as the assertion message, so a failure names the row that is hidden.
        for (key in listOf("pref_account", "pref_password", "pref_notifications", "pref_licences")) {
            assertTrue(key, list.findPreference<androidx.preference.Preference>(key)!!.isVisible)
        }
        // The server's config has labs off.
        assertFalse(list.findPreference<androidx.preference.Preference>("pref_labs")!!.isVisible)
    }

    /** From the settings' security row: the current password [current], a new one typed twice, save. */
    private fun changePassword(current: String): SecurityActivity {
        val settings = openSettings()
        tapRow(settingsList(settings), "pref_password")
        val security = next(settings, SecurityActivity::class.java)
        // The two new-password fields match, so only the current password decides whether the
        // server accepts the change.
        security.findViewById<EditText>(R.id.passwordEdit).setText(current)
        security.findViewById<EditText>(R.id.newPasswordEdit).setText("newpassword456")
        security.findViewById<EditText>(R.id.confirmNewPasswordEdit).setText("newpassword456")
        // Saving goes through the options menu. Its result arrives later, so callers wait on the
        // snackbar or on the server.
        shadowOf(security).clickMenuItem(R.id.action_save)
        return security
    }

    @Test
    fun aWrongCurrentPasswordShowsTheServersMessage() {
        val security = changePassword("not-my-password")
        // The server's refusal arrives asynchronously, shown as a snackbar.
        runUntil { snackbar(security) != null }
        assertEquals("Your current password was entered incorrectly.", snackbar(security))
        // The stored password is still password123, which shows the refusal changed nothing.
        assertEquals("password123", OnboardingUsers.get(server, "alex@example.com", "password").asString)
    }

    @Test
    fun thePasswordIsChangedOnTheServerAndTheNextLoginTakesTheNewOne() {
        // The finally block restores password123 even when an assertion fails, because
        // aWrongCurrentPasswordShowsTheServersMessage expects that value.
        try {
            changePassword("password123")
            // The wait is for any change rather than for the new value, so the next assertion
            // reports what was actually stored.
            runUntil { OnboardingUsers.get(server, "alex@example.com", "password").asString != "password123" }
            assertEquals("newpassword456", OnboardingUsers.get(server, "alex@example.com", "password").asString)
            // The next start logs in with the new password and reaches the main screen.
            val launcher = launchSignedIn(password = "newpassword456")
            // A MainActivity start from the launcher shows that the login with newpassword456
            // succeeded.
            assertEquals(com.lorriro.feature.main.MainActivity::class.java.name,
                shadowOf(launcher).nextStartedActivity?.component?.className)
        } finally {
            OnboardingUsers.set(server, "alex@example.com", "password", "password123")
        }
    }

    @Test
    fun aNotificationIsSwitchedOffOnTheServer() {
        val settings = openSettings()
        tapRow(settingsList(settings), "pref_notifications")
        val notifications = next(settings, NotificationSettingsActivity::class.java)
        // A lambda, so that each call looks the view up again. It returns null until the content
        // is inflated.
        val list = { notifications.findViewById<RecyclerView?>(R.id.settingsList) }
        // Rows exist only after the notification settings have loaded into the adapter.
        runUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        layOut(list()!!)
        // Only children attached by the layout above are searched. first throws if no laid-out row
        // has the title Weekly target progress.
        val row = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.title)?.text == "Weekly target progress" }
        val toggle = row.findViewById<CompoundButton>(R.id.toggle)
        // The switch starts on, so the click turns it off.
        assertTrue(toggle.isChecked)
        toggle.performClick()
        // The row's choice appears on the server as weekly_target inside the user's notifications
        // object.
        val chosen = { OnboardingUsers.user(server, "alex@example.com").getAsJsonObject("notifications") }
        runUntil { chosen()?.has("weekly_target") == true }
        assertFalse(chosen()!!.get("weekly_target").asBoolean)
    }

    /** The account settings from the settings' account row, their units loaded (metric). */
    private fun openAccountSettings(): ActivityController<AccountActivity> {
        val settings = openSettings()
        tapRow(settingsList(settings), "pref_account")
        // The controller is returned rather than the activity, so callers can run pause, stop and
        // destroy themselves.
        val screen = nextController(settings, AccountActivity::class.java)
        // The height dropdown's first layout already selects its first entry (cm): the load is
        // what the presenter holds, which its choices then edit.
        val page = { screen.get().supportFragmentManager.findFragmentById(R.id.fragment_holder) as settings2.SettingsFragment }
        // A non-null savedUnits means the presenter holds the loaded units. The assertNotNull
        // gives a named failure if they are still missing.
        runUntil { page().presenter.savedUnits != null }
        assertNotNull("the account's units loaded", page().presenter.savedUnits)
        assertEquals(screen.get().getString(R.string.cm_unit), heightUnit(screen.get()).value)
        return screen
    }

    private fun heightUnit(account: AccountActivity): androidx.preference.DropDownPreference {
        val page = account.supportFragmentManager.findFragmentById(R.id.fragment_holder) as PreferenceFragmentCompat
        // The height row is found by its resource-string key. The !! throws if the page has no
        // such row.
        return page.findPreference(account.getString(R.string.height_preference_key))!!
    }

    @Test
    fun theUnitsAreSwitchedToImperialOnTheServer() {
        val screen = openAccountSettings()
        val account = screen.get()
        val height = heightUnit(account)
        // callChangeListener runs the row's change listener as a user's pick would. The presenter
        // sees feet while the dropdown itself is not updated by this call.
        height.callChangeListener(account.getString(R.string.feet_unit))
        // The test looks for the units on the server only after back and a full teardown.
        account.onBackPressed()
        assertTrue(account.isFinishing)
        // onBackPressed only marks the activity as finishing. These calls run the rest of its
        // lifecycle, which Robolectric does not do on its own.
        screen.pause().stop().destroy()
        val units = { OnboardingUsers.user(server, "alex@example.com").getAsJsonObject("units") }
        runUntil { units() != null }
        // Height was the only thing chosen, yet the stored units also carry weight as
        // weight_kilograms.
        assertEquals("distance_feet", units()!!.get("height").asString)
        assertEquals("weight_kilograms", units()!!.get("weight").asString)
        // the profile details show the height (168 cm) in feet and inches
        val heightRow = details(openProfileDetails(openSettings())).findPreference<androidx.preference.Preference>("pref_height")!!
        runUntil { heightRow.summary != null }
        // 168 cm / 2.54 = 66.14 in, which is 5 ft and 6.14 in, shown as 5 ft 6 in.
        assertEquals("5 ft 6 in", heightRow.summary.toString())
        // Dropping units leaves the record without a stored unit choice for later screens.
        OnboardingUsers.user(server, "alex@example.com").remove("units")
    }

    @Test
    fun leavingTheAccountSettingsUnchangedSendsNoUnits() {
        // Units are cleared first, so any units found afterwards can only have come from this
        // visit.
        OnboardingUsers.user(server, "alex@example.com").remove("units")
        val screen = openAccountSettings()
        val account = screen.get()
        account.onBackPressed()
        screen.pause().stop().destroy()
        // No event signals that nothing was sent, so the app gets 25 rounds of 20 ms sleep plus
        // idle, about 500 ms, before the absence is asserted.
        repeat(25) { Thread.sleep(20); idle() }
        assertFalse(OnboardingUsers.user(server, "alex@example.com").has("units"))
    }

    @Test
    fun logoutFromTheAccountSettingsAsksFirst() {
        val settings = openSettings()
        tapRow(settingsList(settings), "pref_account")
        val account = next(settings, AccountActivity::class.java)
        val page = account.supportFragmentManager.findFragmentById(R.id.fragment_holder) as PreferenceFragmentCompat
        // The logout row's key is a resource string, not a literal.
        tapRow(page, account.getString(R.string.logout_preference_key))
        // getLatestDialog returns the last dialog shown, so it is the confirmation only if the row
        // tap opened one.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(account.getString(R.string.logout_dialog_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The started activity is inspected only after the positive button, so the LogoutActivity
        // start follows the confirmation.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val logout = shadowOf(account).nextStartedActivity
        assertEquals(LogoutActivity::class.java.name, logout.component!!.className)
    }

    @Test
    fun helpAndSupportOpenTheFaqAndTheTerms() {
        val help = next(pickMenuItem(R.id.menu_help), HelpAndSupportActivity::class.java)
        help.findViewById<View>(R.id.container_feedback_faq).performClick()
        val faq = shadowOf(help).nextStartedActivity
        assertNotNull(faq)
        // Only the path is matched, which leaves the link's host open. dataString doubles as the
        // failure message.
        assertTrue(faq.dataString, faq.dataString!!.contains("/help/faq/"))
        help.findViewById<View>(R.id.container_terms_of_service).performClick()
        // Started intents come back oldest first and are removed as they are read, so the FAQ
        // intent is read before the terms click.
        val terms = shadowOf(help).nextStartedActivity
        assertTrue(terms.dataString, terms.dataString!!.contains("/legal/terms/"))
        help.findViewById<View>(R.id.container_feedback_send).performClick()
        // Feedback goes through a chooser, so only the ACTION_CHOOSER wrapper is checked and not
        // the intent inside it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(help).nextStartedActivity.action)
    }

    private fun openProfileDetails(settings: LorriRoSettingsActivity): ProfileDetailsActivity {
        // The card's edit view opens the profile details.
        settings.findViewById<View>(R.id.viewEditProfile).performClick()
        idle()
        val details = next(settings, ProfileDetailsActivity::class.java)
        // The first-name row showing Alex marks the profile as loaded into the form.
        runUntil { details(details).findPreference<androidx.preference.EditTextPreference>("pref_first_name")?.text == "Alex" }
        return details
    }

    private fun details(activity: ProfileDetailsActivity) =
        activity.supportFragmentManager.fragments.first { it is ProfileDetailsFragment } as ProfileDetailsFragment

    /** Taps the text row [key] and types [text] into its dialog, then OK. */
    private fun typeInto(activity: ProfileDetailsActivity, key: String, text: String) {
        val fragment = details(activity)
        tapRow(fragment, key)
        // PreferenceFragmentCompat shows its preference dialogs in its parent fragment manager, so
        // the open text dialog is looked for there.
        val dialog = fragment.parentFragmentManager.fragments.first { it is PreferenceDialogFragmentCompat } as PreferenceDialogFragmentCompat
        val alert = dialog.dialog as AlertDialog
        // android.R.id.edit is the EditText bound by EditTextPreference's dialog.
        alert.findViewById<EditText>(android.R.id.edit)!!.setText(text)
        // OK puts the text into the preference. Reaching the server still needs the separate save
        // menu action.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun anEditedFirstNameIsSavedToTheServerAndShownOnTheCard() {
        val settings = openSettings()
        val details = openProfileDetails(settings)
        typeInto(details, "pref_first_name", "Alexa")
        shadowOf(details).clickMenuItem(R.id.action_save)
        // Finishing is taken as the sign that the save has completed before the server is checked.
        runUntil { details.isFinishing }
        assertEquals("Alexa", OnboardingUsers.get(server, "alex@example.com", "first_name").asString)
        // The details screen returns RESULT_OK to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        // Puts back Alex, the first name that openProfileDetails waits for.
        OnboardingUsers.set(server, "alex@example.com", "first_name", "Alex")
    }

    /** Back with an unsaved edit asks to save; Cancel leaves without saving. */
    @Test
    fun cancellingTheSaveQuestionLeavesTheProfileUnsaved() {
        val details = openProfileDetails(openSettings())
        typeInto(details, "pref_first_name", "Lexi")
        // With an unsaved edit, back shows a save question instead of leaving straight away.
        details.onBackPressed()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(details.isFinishing)
        // Lexi never reached the server.
        assertEquals("Alex", OnboardingUsers.get(server, "alex@example.com", "first_name").asString)
    }

    /** The height row opens the height screen: its buttons set the height, done hands it back, and save stores it. */
    @Test
    fun theHeightSetWithItsButtonsIsSavedToTheServer() {
        val details = openProfileDetails(openSettings())
        try {
            tapRow(details(details), "pref_height")
            // The height row starts the height screen for a result, and this same request is
            // answered further down.
            val request = shadowOf(details).nextStartedActivity
            // The height screen is built from the request intent, so it opens with whatever the
            // details passed it.
            val screen = Robolectric.buildActivity(com.lorriro.ui.settings.preference.SettingHeightActivity::class.java, request).setup().get()
            // Three increases and one decrease are a net +2 steps. From the stored 168 cm this
            // gives the 170 checked below.
            repeat(3) { screen.findViewById<View>(R.id.increaseButton).performClick() }
            screen.findViewById<View>(R.id.decreaseButton).performClick()
            screen.findViewById<View>(R.id.doneButton).performClick()
            assertTrue(screen.isFinishing)
            // receiveResult hands the height screen's result code and intent to the details as its
            // activity result.
            shadowOf(details).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            shadowOf(details).clickMenuItem(R.id.action_save)
            runUntil { details.isFinishing }
            // height_cm is compared as a double, with a 0.01 tolerance.
            assertEquals(170.0, OnboardingUsers.get(server, "alex@example.com", "height_cm").asDouble, 0.01)
        } finally {
            // 168 is the height that theUnitsAreSwitchedToImperialOnTheServer expects to show as 5
            // ft 6 in.
            OnboardingUsers.set(server, "alex@example.com", "height_cm", 168)
        }
    }

    @Test
    fun anEmptyLastNameIsRefusedWithAMessage() {
        val details = openProfileDetails(openSettings())
        // An empty string clears the last name.
        typeInto(details, "pref_last_name", "")
        shadowOf(details).clickMenuItem(R.id.action_save)
        idle()
        // The expected message is error_field_required formatted with the last_name label.
        assertEquals(details.getString(R.string.error_field_required, details.getString(R.string.last_name)), snackbar(details))
        // The save is refused before any request: the screen stays open and Morgan stays on the
        // server.
        assertFalse(details.isFinishing)
        assertEquals("Morgan", OnboardingUsers.get(server, "alex@example.com", "last_name").asString)
    }

    @Test
    fun theLicencesListOpensFromSettings() {
        val settings = openSettings()
        tapRow(settingsList(settings), "pref_licences")
        val licences = next(settings, OssLicensesMenuActivity::class.java)
        // The licences screen takes its title from screen_name_licences.
        assertEquals(settings.getString(R.string.screen_name_licences), licences.title.toString())
        // The licence list is the first child of the content frame.
        val list = licences.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Gson, a library this test imports, must be among the listed entries.
        assertTrue((0 until list.adapter.count).map { list.adapter.getItem(it) }.contains("Gson"))
    }

    /**
     * In the profile details, the health-detail row (once its value shows) opens its form; [edit]
     * changes the form, done hands the value back, and the profile is saved. The row's summary
     * before and after the edit.
     */
    private fun editHealthDetail(edit: (MedicationActivity) -> Unit): List<String> {
        val details = openProfileDetails(openSettings())
        val row = { details(details).findPreference<Preference>("pref_medication")!! }
        // The summary shows the your_medication_summary placeholder until the health detail has
        // loaded, so the wait is for any other text.
        runUntil { row().summary.let { it != null && it != details.getString(R.string.your_medication_summary) } }
        val before = row().summary.toString()
        tapRow(details(details), "pref_medication")
        val request = shadowOf(details).nextStartedActivity
        assertEquals(MedicationActivity::class.java.name, request.component!!.className)
        val form = Robolectric.buildActivity(MedicationActivity::class.java, request).setup().get()
        edit(form)
        // If the edit has not already finished the form, save is pressed. Either way the form must
        // then be finishing.
        if (!form.isFinishing) form.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(form.isFinishing)
        shadowOf(details).receiveResult(request, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        // Read after the result arrives and before the profile save, so it shows the edit as the
        // row displays it.
        val after = row().summary.toString()
        shadowOf(details).clickMenuItem(R.id.action_save)
        runUntil { details.isFinishing }
        return listOf(before, after)
    }

    @Test
    fun theStressLevelIsEditedInTheHealthDetailsAndSavedToTheServer() {
        // Stress level 3 is seeded so that the summary starts at 3.
        OnboardingUsers.user(server, "alex@example.com").add("stress", JsonObject().apply { addProperty("stress_level", 3) })
        try {
            // Setting the seek bar to 7 moves the summary from 3 to 7.
            assertEquals(listOf("3", "7"), editHealthDetail { it.findViewById<SeekBar>(R.id.stressSeekBar).progress = 7 })
            assertEquals(7, OnboardingUsers.user(server, "alex@example.com").getAsJsonObject("stress").get("stress_level").asInt)
        } finally {
            OnboardingUsers.user(server, "alex@example.com").remove("stress")
        }
    }

    /** Alex's focus is [focus], with its health detail [key] on the server, while [check] runs; both go back after. */
    private fun withHealthDetail(focus: String, key: String, value: String, check: (JsonObject) -> Unit) {
        val alex = OnboardingUsers.user(server, "alex@example.com")
        // The focus and the detail are set together, as each caller pairs them, for example
        // pregnancy with pregnancy_due_date.
        alex.addProperty("journey_focus", focus)
        // value is JSON text, parsed so that an object, array or quoted string is stored as that
        // JSON type.
        alex.add(key, JsonParser.parseString(value))
        try {
            check(alex)
        } finally {
            // Runs even when check fails: the focus goes back to stress-management-v2 and the
            // detail is removed.
            alex.addProperty("journey_focus", "stress-management-v2")
            alex.remove(key)
        }
    }

    @Test
    fun theDiabetesMedicationIsEditedInTheHealthDetailsAndSavedToTheServer() =
        withHealthDetail("diabetes", "diabetes", "{\"medication\": [], \"hba1c\": 6.5}") { alex ->
            val (before, after) = editHealthDetail {
                // Answering yes to medication reveals the choices, and insulin is then picked.
                it.findViewById<View>(R.id.medicationYes).performClick()
                it.findViewById<View>(R.id.insulin).performClick()
            }
            // The new medication comes before the earlier summary, joined by a comma. If before is
            // X, after reads as the insulin_medication text, then a comma, then X.
            assertEquals("${RuntimeEnvironment.getApplication().getString(R.string.insulin_medication)}, $before", after)
            // The stored list holds insulin as its only entry.
            assertEquals("[\"insulin\"]", alex.getAsJsonObject("diabetes").get("medication").toString())
            // The seeded hba1c of 6.5 is kept through the medication edit.
            assertEquals(6.5, alex.getAsJsonObject("diabetes").get("hba1c").asDouble, 0.01)
        }

    /**
     * Formats a date in the default locale's medium style, which is how the summaries show dates.
     */
    private fun medium(date: LocalDate) = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date)

    /** The form opens on the saved quit date and cigarettes: changing only the cigarettes saves both. */
    @Test
    fun theCigarettesAreEditedInTheHealthDetailsAndTheQuitDateIsKept() {
        // Ten days back puts the quit date in the past.
        val stop = LocalDate.now().minusDays(10)
        withHealthDetail("quit-smoking", "smoking", "{\"cigarettes_per_day\": 10, \"stopping\": \"$stop\"}") { alex ->
            assertEquals(listOf("10, ${medium(stop)}", "15, ${medium(stop)}"), editHealthDetail {
                it.findViewById<BubbleSeekbarView>(R.id.cigerettesSeekBar).bubbleValue = 15
            })
            assertEquals(15, alex.getAsJsonObject("smoking").get("cigarettes_per_day").asInt)
            // The quit date is stored as ISO text equal to the seeded date.
            assertEquals(stop.toString(), alex.getAsJsonObject("smoking").get("stopping").asString)
        }
    }

    @Test
    fun theHba1cPickedInTheHealthDetailsIsSavedToTheServer() =
        withHealthDetail("prediabetes-v2", "diabetes", "{\"medication\": [], \"hba1c\": 5.9}") { alex ->
            val (before, after) = editHealthDetail { form ->
                pickHba1c(form.findViewById(R.id.recent_hba1c), form.supportFragmentManager.fragments[0], 65)
            }
            // The summary carries more than the number, so contains checks for 5.9 before the edit
            // and 6.5 after it.
            assertTrue(before, before.contains("5.9"))
            assertTrue(after, after.contains("6.5"))
            assertEquals(6.5, alex.getAsJsonObject("diabetes").get("hba1c").asDouble, 0.01)
        }

    @Test
    fun theDueDatePickedInTheHealthDetailsIsSavedToTheServer() {
        // Both dates are ahead of today, 100 and 114 days out.
        val due = LocalDate.now().plusDays(100)
        val moved = due.plusDays(14)
        // The due date is seeded as a JSON string, hence the escaped quotes.
        withHealthDetail("pregnancy", "pregnancy_due_date", "\"$due\"") { alex ->
            assertEquals(listOf(medium(due), medium(moved)), editHealthDetail { pickDate(it.findViewById(R.id.dueDateText), moved) })
            // The due date is stored as a top-level ISO string on the user, not inside an object.
            assertEquals(moved.toString(), alex.get("pregnancy_due_date").asString)
        }
    }

    /** Without a known due date, the form asks when the last period began: 280 days on is the due date saved. */
    @Test
    fun theDueDateEstimatedInTheHealthDetailsFromTheLastPeriodIsSaved() {
        // A last period 30 days ago gives a due date 250 days from today: -30 + 280 = 250.
        val lastPeriod = LocalDate.now().minusDays(30)
        withHealthDetail("pregnancy", "pregnancy_due_date", "\"${LocalDate.now().plusDays(100)}\"") { alex ->
            editHealthDetail { form ->
                form.findViewById<View>(R.id.unknownDueDate).performClick()
                // idle lets the unknown-date click show the estimate field before it is filled in.
                idle()
                pickDate(form.findViewById(R.id.estimatedDateText), lastPeriod)
                // The field shows the picked date in medium style.
                assertEquals(medium(lastPeriod), form.findViewById<EditText>(R.id.estimatedDateText).text.toString())
            }
            // The saved due date is the last period plus 280 days, not the 100 days out that was
            // seeded.
            assertEquals(lastPeriod.plusDays(280).toString(), alex.get("pregnancy_due_date").asString)
        }
    }

    @Test
    fun aProfilePhotoFromTheGalleryIsUploadedOnSave() {
        val details = openProfileDetails(openSettings())
        tapRow(details(details), "pref_avatar")
        // The avatar row offers its photo sources in a list dialog.
        val sources = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Position 1 is the source that starts ACTION_GET_CONTENT, as the next assertion checks.
        sources.performItemClick(null, 1, 1)
        val pick = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The gallery's answer: a picture of the device.
        val photo = File(details.filesDir, "gallery.png")
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        javax.imageio.ImageIO.write(image, "png", photo)
        // The gallery's reply carries the file's URI as its data.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // avatar becomes non-null once the picked image has been read.
        runUntil { details(details).avatar != null }
        assertEquals(details.getString(R.string.profile_picture_new), details(details).findPreference<Preference>("pref_avatar")!!.summary)
        shadowOf(details).clickMenuItem(R.id.action_save)
        runUntil { details.isFinishing }
        val user = OnboardingUsers.user(server, "alex@example.com")
        try {
            // The uploaded picture's URL contains media/.
            assertTrue(user.get("profile_picture_url").asString.contains("media/"))
        } finally {
            // Both fields are removed so that later tests see the user without a picture.
            user.remove("profile_picture_url")
            user.remove("image")
        }
    }

    @Test
    fun aProfilePhotoFromTheCameraIsTakenThroughTheAppsFileProvider() {
        val details = openProfileDetails(openSettings())
        // a camera app, and the public Pictures folder it writes to at the storage's root, as a device has them
        shadowOf(details.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        // The public directory is rooted at Robolectric's external storage, so Pictures resolves
        // under that root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The Pictures folder is created up front for the capture file.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs()
        tapRow(details(details), "pref_avatar")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Position 0 started the capture intent.
        val shot = shadowOf(details).nextStartedActivity
        // The output is a content URI with the app's FileProvider authority, not a file path.
        assertEquals("com.allianz.wellness.fileprovider", shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        // the camera's picture, in the file the content URI names
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
            File(details(details).takePicturePath!!))
        // The camera returns no data intent because the picture exists only in the file, so null
        // is passed.
        shadowOf(details).receiveResult(shot, Activity.RESULT_OK, null)
        // The avatar is read from takePicturePath, where the PNG was written above.
        runUntil { details(details).avatar != null }
        assertEquals(details.getString(R.string.profile_picture_new), details(details).findPreference<Preference>("pref_avatar")!!.summary)
    }

    @Test
    fun labsSwitchesAFeatureFlagOn() {
        // Labs stays hidden unless the server's config turns it on, as
        // theSettingsScreenShowsTheProfileCardAndTheSettingsRows checks.
        SettingsServer.enableLabs(server, true)
        try {
            val settings = openSettings()
            val list = settingsList(settings)
            // The row becomes visible once the config with labs on has loaded.
            runUntil { list.findPreference<androidx.preference.Preference>("pref_labs")!!.isVisible }
            tapRow(list, "pref_labs")
            val labs = next(settings, LabsActivity::class.java)
            idle()
            val flags = labs.findViewById<RecyclerView>(R.id.featuresList)
            layOut(flags)
            // The first flag row is expected to be NEW_CHALLENGES_FEATURE.
            val row = flags.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(LabsFlag.NEW_CHALLENGES_FEATURE.title, row.findViewById<TextView>(R.id.title).text.toString())
            row.findViewById<CompoundButton>(R.id.toggle).performClick()
            // The toggle writes the flag to shared preferences, and a fresh
            // SharedPreferencesFlagsProvider reads it back.
            assertTrue(SharedPreferencesFlagsProvider(labs).isEnabled(LabsFlag.NEW_CHALLENGES_FEATURE))
        } finally {
            // Labs is turned off again so that the settings-rows test still finds the row hidden.
            SettingsServer.enableLabs(server, false)
        }
    }
}
