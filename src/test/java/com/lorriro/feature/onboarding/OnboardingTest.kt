package com.lorriro.feature.onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.auth.SignInParts
import app.di.AppComponentImpl
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.main.MainActivity
import com.lorriro.ui.init.AppStart
import com.lorriro.ui.init.DataPrivacyActivity
import com.lorriro.ui.init.EntryPointActivity
import com.lorriro.ui.init.TAndCsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.OnboardingUsers
import android.content.DialogInterface
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.ui.onboarding.OnboardingActivity
import onboarding.BirthdayFragment
import onboarding.OnboardingFocusFragment
import onboarding.OnboardingStepFragment

/**
 * After sign-in the splash's gates send the user through what is still to do: the terms, the
 * data privacy policy, the profile questionnaire; each screen's answer reaches the replacement
 * server and the splash goes on from it.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : AppStart() {

    /** The onboarding users as the server holds them at the start: each test's answers go again after it. */
    private val users = listOf("alex@example.com", "sam@example.com", "jo@example.com")
        .associateWith { OnboardingUsers.user(server, it).deepCopy() }

    @org.junit.After
    fun restoreUsers() = users.forEach { (email, saved) ->
        val user = OnboardingUsers.user(server, email)
        user.keySet().toList().forEach { user.remove(it) }
        saved.entrySet().forEach { (key, value) -> user.add(key, value.deepCopy()) }
    }

    /**
     * [email], who has all but [gate] done ([gate] set to [value] on the server), signs in (already
     * asked about step tracking) and the launcher starts; returns it once the splash has started a screen.
     */
    private fun signedInStart(email: String, gate: String, value: Any): EntryPointActivity {
        OnboardingUsers.set(server, email, "accepted_tandcs", true)
        OnboardingUsers.set(server, email, "accepted_data_privacy", true)
        OnboardingUsers.set(server, email, "onboarding_status", "completed")
        OnboardingUsers.set(server, email, gate, value)
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        SignInParts(app).logIn(email, "password123")
        (app.component() as AppComponentImpl).deviceSensorsManager().setPermissionAsked(true)
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        runUntil { shadowOf(launcher).peekNextStartedActivity() != null || launcher.isFinishing }
        return launcher
    }

    /** The splash's [launcher] started [screen]: it runs, and its result goes back to the splash. */
    private fun open(launcher: EntryPointActivity, screen: Class<out Activity>): Pair<Activity, Intent> {
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get() to intent
    }

    private fun returnResult(launcher: EntryPointActivity, screen: Activity, intent: Intent) {
        shadowOf(launcher).receiveResult(intent, shadowOf(screen).resultCode, null)
        runUntil { shadowOf(launcher).peekNextStartedActivity() != null || launcher.isFinishing }
    }

    /** [email] hasn't [flag] yet: the splash opens [screen], whose accept is recorded (and tracked as [label]), then goes on to the main screen. */
    private fun acceptsAndGoesOn(email: String, flag: String, screen: Class<out Activity>, label: String) {
        val launcher = signedInStart(email, flag, false)
        val (legal, intent) = open(launcher, screen)
        legal.findViewById<View>(R.id.accept).performClick()
        runUntil { legal.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(legal).resultCode)
        assertTrue(OnboardingUsers.get(server, email, flag).asBoolean)
        val events = ((legal.application as LorriroApp).component() as AppComponentImpl).managerAnalyticsProvider.get().store.queue
        assertTrue(events.toString(), events.any { it.category == "onboarding" && it.action == "click" && it.label == label })

        returnResult(launcher, legal, intent)
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun aUserWhoHasNotAcceptedTheTermsAcceptsThemAndGoesOnToTheMainScreen() =
        acceptsAndGoesOn("sam@example.com", "accepted_tandcs", TAndCsActivity::class.java, "terms")

    @Test
    fun aUserWhoHasNotAcceptedTheDataPrivacyPolicyAcceptsItAndGoesOnToTheMainScreen() =
        acceptsAndGoesOn("jo@example.com", "accepted_data_privacy", DataPrivacyActivity::class.java, "privacy")

    /** Declining the terms leaves the app: the splash ends and nothing is recorded. */
    @Test
    fun decliningTheTermsEndsTheStartWithoutRecordingAnything() {
        val launcher = signedInStart("sam@example.com", "accepted_tandcs", false)
        val (terms, intent) = open(launcher, TAndCsActivity::class.java)
        terms.findViewById<View>(R.id.decline).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).resultCode)
        returnResult(launcher, terms, intent)
        assertTrue(launcher.isFinishing)
        assertEquals(false, OnboardingUsers.get(server, "sam@example.com", "accepted_tandcs").asBoolean)
    }

    /** The questionnaire's step on show. */
    private fun step(questionnaire: OnboardingActivity) =
        questionnaire.navigator.findFragment(questionnaire.currentTag) as OnboardingStepFragment

    /** The shared continue button, for the step on show; returns the step that follows. */
    private fun continueFrom(questionnaire: OnboardingActivity): OnboardingStepFragment {
        idle()
        val before = questionnaire.currentTag
        questionnaire.findViewById<View>(R.id.continueButton).performClick()
        runUntil { questionnaire.currentTag != before || questionnaire.isFinishing }
        idle()
        return step(questionnaire)
    }

    /** [email] hasn't finished the questionnaire: the splash opens it, on its first step. */
    private fun openQuestionnaire(email: String): Pair<EntryPointActivity, Pair<Activity, Intent>> {
        val launcher = signedInStart(email, "onboarding_status", "incomplete")
        val opened = open(launcher, OnboardingActivity::class.java)
        idle()
        return launcher to opened
    }

    /** Gender, then the focus (the options the server has for it): stress management, or [focusId]. */
    private fun answerGenderAndFocus(questionnaire: OnboardingActivity, gender: Int = R.id.female_button,
            focusId: String = "stress-management-v2") {
        questionnaire.findViewById<View>(gender).performClick()
        chooseFocus(questionnaire, focusId)
    }

    /** On the focus step: the row of [focusId] among the server's options for the gender. */
    private fun chooseFocus(questionnaire: OnboardingActivity, focusId: String) {
        runUntil { questionnaire.findViewById<RecyclerView?>(R.id.focus_list)?.childCount ?: 0 > 0 }
        val focus = step(questionnaire) as OnboardingFocusFragment
        val row = focus.focuses.indexOfFirst { it.id == focusId }
        questionnaire.findViewById<RecyclerView>(R.id.focus_list).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        runUntil { questionnaire.currentTag != OnboardingFocusFragment.TAG }
        idle()
    }

    /** Gender, focus (stress management), the stress level set to 7: the questionnaire reaches the units. */
    private fun toTheUnits(questionnaire: OnboardingActivity) {
        answerGenderAndFocus(questionnaire)
        assertEquals("OnboardingStressFragment", questionnaire.currentTag)
        questionnaire.findViewById<android.widget.SeekBar>(R.id.bubbleSeekbar).progress = 7
        continueFrom(questionnaire)
    }

    /** On the units step: centimetres, kilograms, kilometres. */
    private fun chooseUnits(questionnaire: OnboardingActivity) {
        for (id in listOf(R.id.radioButtonHeightCm, R.id.radioButtonWeightKg, R.id.radioButtonDistanceKm)) {
            questionnaire.findViewById<View>(id).performClick()
        }
        continueFrom(questionnaire)
    }

    /** On the units step: the units chosen, then the height and weight as shown; the birthday step follows. */
    private fun unitsHeightAndWeight(questionnaire: OnboardingActivity) {
        chooseUnits(questionnaire)
        repeat(2) { continueFrom(questionnaire) }
    }

    /** On the birthday step: the picker's day is chosen. */
    private fun pickBirthday(questionnaire: OnboardingActivity, year: Int, month0: Int, day: Int): BirthdayFragment {
        val birthday = step(questionnaire) as BirthdayFragment
        questionnaire.findViewById<EditText>(R.id.birthday_text).performClick()
        birthday.datePicker!!.updateDate(year, month0, day)
        birthday.datePicker!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return birthday
    }

    @Test
    fun aUserWhoHasNotFinishedTheQuestionnaireAnswersItsStepsAndReachesTheMainScreen() {
        val (launcher, opened) = openQuestionnaire("alex@example.com")
        val questionnaire = opened.first as OnboardingActivity
        toTheUnits(questionnaire)
        unitsHeightAndWeight(questionnaire)
        pickBirthday(questionnaire, 1990, 4, 12)
        continueFrom(questionnaire)
        assertEquals("OnboardingLocationFragmentRework", questionnaire.currentTag)
        // the name step shows the stored profile's name until the user changes it
        skipTheLocationAndFinish(questionnaire, "Alexandra", "Morgan", "alex@example.com", prefilled = "Alex")
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).resultCode)

        val user = OnboardingUsers.user(server, "alex@example.com")
        assertEquals("completed", user.get("onboarding_status").asString)
        assertEquals("female", user.get("gender").asString)
        assertEquals("1990-05-12", user.get("birthday").asString)
        assertEquals("Alexandra", user.get("first_name").asString)
        assertEquals("stress-management-v2", user.get("journey_focus").asString)
        assertEquals(7, user.getAsJsonObject("stress").get("stress_level").asInt)
        assertEquals("weight_kilograms", user.getAsJsonObject("units").get("weight").asString)

        returnResult(launcher, questionnaire, opened.second)
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    /** A birthday after the age limit is refused on its step: the step stays, the field's error names the limit. */
    @Test
    fun aBirthdayUnderTheAgeLimitKeepsTheQuestionnaireOnItsStep() {
        val questionnaire = openQuestionnaire("sam@example.com").second.first as OnboardingActivity
        toTheUnits(questionnaire)
        unitsHeightAndWeight(questionnaire)
        val lastYear = org.threeten.bp.LocalDate.now().minusYears(1)
        pickBirthday(questionnaire, lastYear.year, 0, 1)
        questionnaire.findViewById<View>(R.id.continueButton).performClick()
        idle()
        assertEquals(BirthdayFragment.TAG, questionnaire.currentTag)
        val input = questionnaire.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.birthday_input)
        val limit = org.threeten.bp.format.DateTimeFormatter.ofLocalizedDate(org.threeten.bp.format.FormatStyle.MEDIUM)
            .format(LorriroApp.environment.ageLimitDate)
        assertTrue(input.error.toString(), input.error.toString().contains(limit))
    }

    /** Units must be chosen in every group: with none chosen the units step stays, nothing is stored. */
    @Test
    fun theUnitsStepKeepsTheQuestionnaireUntilEachUnitIsChosen() {
        val questionnaire = openQuestionnaire("jo@example.com").second.first as OnboardingActivity
        toTheUnits(questionnaire)
        questionnaire.findViewById<View>(R.id.radioButtonHeightCm).performClick()
        questionnaire.findViewById<View>(R.id.continueButton).performClick()
        idle()
        assertEquals(onboarding.OnboardingDataPreferenceFragment.TAG, questionnaire.currentTag)
        assertEquals(null, questionnaire.onboardingInfo.userCalteTro)
    }

    /**
     * The diabetes focus asks about the medication; the height step's controls set the height,
     * which stays when the user comes back to it from the weight; the medication is saved at the end.
     */
    @Test
    fun theDiabetesFocusSavesTheMedicationAndTheHeightSetByItsControls() {
        val questionnaire = openQuestionnaire("sam@example.com").second.first as OnboardingActivity
        answerGenderAndFocus(questionnaire, R.id.male_button, "diabetes")
        assertEquals(onboarding.DiabetesFragment.TAG, questionnaire.currentTag)
        questionnaire.findViewById<View>(R.id.medication_yes).performClick()
        questionnaire.findViewById<View>(R.id.insulin).performClick()
        continueFrom(questionnaire)
        chooseUnits(questionnaire)
        val height = step(questionnaire) as onboarding.OnboardingHeightFragment
        val start = height.userHeight.heightInCm
        repeat(3) { questionnaire.findViewById<View>(R.id.increase_button).performClick() }
        questionnaire.findViewById<View>(R.id.decrease_button).performClick()
        assertEquals(onboarding.OnboardingWeightFragment.TAG, continueFrom(questionnaire).stepTag)

        questionnaire.onBackPressed()
        idle()
        val again = step(questionnaire) as onboarding.OnboardingHeightFragment
        assertEquals(start + 2, again.userHeight.heightInCm, 0.01f)
        repeat(2) { continueFrom(questionnaire) }
        pickBirthday(questionnaire, 1985, 2, 3)
        continueFrom(questionnaire)
        skipTheLocationAndFinish(questionnaire)

        val user = OnboardingUsers.user(server, "sam@example.com")
        assertEquals("diabetes", user.get("journey_focus").asString)
        assertEquals("[\"insulin\"]", user.getAsJsonObject("diabetes").get("medication").toString())
        assertEquals((start + 2).toDouble(), user.get("height_cm").asDouble, 0.01)
    }

    /**
     * On the location step with the permission given, continue asks for the device's location
     * (the host's location service hands the tracker one): it reaches the server's profile and the
     * questionnaire goes on to the name.
     */
    @Test
    fun withThePermissionGivenTheLocationStepSendsTheDevicesLocation() {
        val questionnaire = openQuestionnaire("jo@example.com").second.first as OnboardingActivity
        toTheUnits(questionnaire)
        unitsHeightAndWeight(questionnaire)
        pickBirthday(questionnaire, 1990, 4, 12)
        continueFrom(questionnaire)
        assertEquals("OnboardingLocationFragmentRework", questionnaire.currentTag)
        shadowOf(questionnaire.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        questionnaire.findViewById<View>(R.id.continueButton).performClick()
        idle()
        val tracker = ((questionnaire.application as LorriroApp).component() as AppComponentImpl).locationTrackerProvider.get()
        val fix = android.location.Location("fused").apply { latitude = 51.5; longitude = -0.12 }
        tracker.callback.onLocationResult(com.google.android.gms.location.LocationResult.create(listOf(fix)))
        runUntil { OnboardingUsers.get(server, "jo@example.com", "location") != null }
        assertEquals("51.50° N, 0.12° W", OnboardingUsers.get(server, "jo@example.com", "location").asString)
        runUntil {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            questionnaire.currentTag == onboarding.OnboardingNameFragment.TAG
        }
        assertEquals(onboarding.OnboardingNameFragment.TAG, questionnaire.currentTag)
    }

    /** Prediabetes asks for the latest HbA1c with its picker: the value picked is saved on the server at the end. */
    @Test
    fun thePrediabetesFocusSavesTheHba1cPicked() {
        val questionnaire = openQuestionnaire("sam@example.com").second.first as OnboardingActivity
        answerGenderAndFocus(questionnaire, R.id.male_button, "prediabetes-v2")
        pickHba1c(questionnaire.findViewById(R.id.hba1cText), step(questionnaire), 65)
        continueFrom(questionnaire)
        answerTheRestAndFinish(questionnaire)
        val diabetes = OnboardingUsers.user(server, "sam@example.com").getAsJsonObject("diabetes")
        assertEquals(6.5, diabetes.get("hba1c").asDouble, 0.01)
    }

    /** From the units step: the units, height and weight as shown, a birthday, the location skipped, the name. */
    private fun answerTheRestAndFinish(questionnaire: OnboardingActivity) {
        unitsHeightAndWeight(questionnaire)
        pickBirthday(questionnaire, 1985, 2, 3)
        continueFrom(questionnaire)
        skipTheLocationAndFinish(questionnaire)
    }

    /**
     * Pregnancy asks for the due date; a user who doesn't know it gives the start of the last
     * period, and the due date shown on coming back is 280 days on. It is saved with the profile
     * and the splash goes on to the main screen.
     */
    @Test
    fun thePregnancyFocusSavesTheDueDateEstimatedFromTheLastPeriod() {
        val (launcher, opened) = openQuestionnaire("sam@example.com")
        val questionnaire = opened.first as OnboardingActivity
        answerGenderAndFocus(questionnaire, R.id.female_button, "pregnancy")
        assertEquals(onboarding.DueDateFragment.TAG, questionnaire.currentTag)
        questionnaire.findViewById<View>(R.id.unknown_due_date).performClick()
        idle()
        assertEquals(onboarding.EstimatedDateFragment.TAG, questionnaire.currentTag)
        val lastPeriod = org.threeten.bp.LocalDate.now().minusDays(30)
        pickDate(questionnaire.findViewById(R.id.estimated_date_text), lastPeriod)
        assertEquals(onboarding.DueDateFragment.TAG, continueFrom(questionnaire).stepTag)
        assertEquals(onboarding.OnboardingDataPreferenceFragment.TAG, continueFrom(questionnaire).stepTag)
        answerTheRestAndFinish(questionnaire)

        val dueDate = OnboardingUsers.get(server, "sam@example.com", "pregnancy_due_date").asString
        assertEquals(lastPeriod.plusDays(280).toString(), dueDate)
        returnResult(launcher, questionnaire, opened.second)
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    /** Quitting smoking asks for the stop date (its picker) and the cigarettes a day: both are saved at the end. */
    @Test
    fun theSmokingFocusSavesTheStopDateAndTheCigarettes() {
        val questionnaire = openQuestionnaire("sam@example.com").second.first as OnboardingActivity
        answerGenderAndFocus(questionnaire, R.id.male_button, "quit-smoking")
        val stop = org.threeten.bp.LocalDate.now().plusDays(14)
        pickDate(questionnaire.findViewById<TextInputLayout>(R.id.smoking_stop_date).editText!!, stop)
        questionnaire.findViewById<android.widget.SeekBar>(R.id.bubbleSeekbar).progress = 12
        continueFrom(questionnaire)
        answerTheRestAndFinish(questionnaire)

        val smoking = OnboardingUsers.user(server, "sam@example.com").getAsJsonObject("smoking")
        assertEquals(12, smoking.get("cigarettes_per_day").asInt)
        assertEquals(stop.toString(), smoking.get("stopping").asString)
    }

    /**
     * Back from a goal step to the focus and another focus chosen: the steps follow the new
     * focus, and the first goal's answers are not saved.
     */
    @Test
    fun backToTheFocusAndAnotherChoiceLeavesTheFirstGoalsAnswersUnsaved() {
        val questionnaire = openQuestionnaire("sam@example.com").second.first as OnboardingActivity
        answerGenderAndFocus(questionnaire, R.id.male_button, "quit-smoking")
        pickDate(questionnaire.findViewById<TextInputLayout>(R.id.smoking_stop_date).editText!!,
                org.threeten.bp.LocalDate.now().plusDays(14))
        continueFrom(questionnaire)
        repeat(2) { questionnaire.onBackPressed(); idle() }
        assertEquals(OnboardingFocusFragment.TAG, questionnaire.currentTag)
        chooseFocus(questionnaire, "stress-management-v2")
        assertEquals(onboarding.OnboardingStressFragment.TAG, questionnaire.currentTag)
        continueFrom(questionnaire)
        answerTheRestAndFinish(questionnaire)

        val user = OnboardingUsers.user(server, "sam@example.com")
        assertEquals("stress-management-v2", user.get("journey_focus").asString)
        assertEquals(null, user.get("smoking"))
    }

    /** On the location step: skip, then the user's name and e-mail (the name step first showing [prefilled]), and the questionnaire ends. */
    private fun skipTheLocationAndFinish(questionnaire: OnboardingActivity, firstName: String = "Sam",
            lastName: String = "Reed", email: String = "sam@example.com", prefilled: String? = null) {
        questionnaire.findViewById<View>(R.id.skipButton).performClick()
        runUntil { questionnaire.currentTag != "OnboardingLocationFragmentRework" }
        idle()
        if (prefilled != null) assertEquals(prefilled, questionnaire.findViewById<EditText>(R.id.first_name_text).text.toString())
        questionnaire.findViewById<EditText>(R.id.first_name_text).setText(firstName)
        questionnaire.findViewById<EditText>(R.id.last_name_text).setText(lastName)
        questionnaire.findViewById<EditText>(R.id.email_text).setText(email)
        continueFrom(questionnaire)
        runUntil { questionnaire.isFinishing }
    }
}
