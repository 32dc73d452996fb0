/*
 * Checks MedicationPresenter's journey section of the profile details for a user signed in to the
 * replacement server. Row implements the view and records each health-detail line, error and focus
 * summary in the order it receives them. It also keeps the focus values of the last option list.
 * setUp logs in, builds the presenter on trampoline schedulers so every load finishes within the
 * call that starts it, gives the presenter the stored profile and attaches the row. The tests save
 * a focus, choose another one, summarise diabetes info and check what happens when a load fails.
 */
package app.profile2

import android.app.Application
import app.auth.ReplacementServer
import app.auth.SignInParts
import app.onboarding2.Hba1cPresenter
import app.onboarding2.Hba1cValue
import app.remoteconfig.RemoteConfigReader
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.DiabetesMedicationType.INSULIN
import com.lorriro.rest.model.me.DiabetesMedicationType.ORAL
import com.lorriro.rest.model.me.Gender
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/**
 * The journey part of the profile details: the focus options and the chosen focus's health detail,
 * read from the replacement server and summed up in the health-detail row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MedicationPresenterTest {
    @get:Rule
    val replacementServer = ReplacementServer()
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var parts: SignInParts
    private lateinit var presenter: MedicationPresenter
    /**
     * The test class is instantiated again for each test, so every test starts with an empty
     * record.
     */
    private val row = Row()

    /** The health-detail row and the focus list as the profile details show them. */
    private class Row : MedicationPresenter.MedicationView {
        // Holds lines in the order they reach the view. Callbacks the tests do not check are left
        // empty, so only these lines are recorded.
        val shown = ArrayList<String>()
        var options = emptyList<CharSequence>()
        override fun onDiabetesSaved(diabetesInfo: DiabetesInfo?) {}
        override fun onStressInfoChanged(stressInfo: StressInfo?) {}
        override fun onDiabetesChanged(diabetesInfo: DiabetesInfo?) {}
        override fun onDueDateChanged(dueDate: LocalDate?) {}
        override fun onSmokingInfoChanged(smokingInfo: SmokingInfo?) {}
        override fun onError(throwable: Throwable) { shown.add("error") }
        override fun setMedicationDetails(title: String, summary: String?) { shown.add("$title: $summary") }
        override fun onMedicationDetailsChanged(title: String, summary: String?, localDate: LocalDate) { shown.add("$title: $summary") }
        override fun getMedicationSummaryHint() = "hint"
        override fun getDueDateTitle() = "Due date"
        override fun getMedicationTitle() = "Medication"
        override fun getTitleEvents(): Observable<String> = Observable.never()
        override fun highlightMedicationError() {}
        override fun getEventStream(): Observable<Any> = Observable.never()
        override fun getHbA1cTitle() = "HbA1c"
        override fun getSmokingTitle() = "Smoking"
        // Only the values are kept; the display labels are not checked.
        override fun setMotivationOptions(displayValues: Array<CharSequence>, values: Array<CharSequence>) { options = values.toList() }
        override fun getStressTitle() = "Stress"
        override fun setMedicationEnabled(enabled: Boolean) { shown.add("enabled $enabled") }
        override fun setMotivationSummary(motivationText: String?) { shown.add("focus $motivationText") }
    }

    @Before
    fun setUp() {
        parts = SignInParts(context)
        parts.logIn("alex@example.com", "password123")
        // With trampoline schedulers, work and observation run on the calling thread, so results
        // are in the row before the next statement runs.
        presenter = MedicationPresenter(Schedulers.trampoline(), Schedulers.trampoline(), parts.userService, parts.sessionManager,
            Hba1cPresenter(RemoteConfigReader(parts.configManager), context))
        // Set before attach so the presenter starts from the profile that the login stored.
        presenter.userProfile = parts.sessionManager.getStoredProfile()
        presenter.attach(row)
    }

    @Test
    fun theJourneysFocusShowsItsSavedHealthDetail() {
        // Saves a stress level on the server first, so the stress focus has a detail to load.
        parts.userService.updateStressInfo(StressInfo(7)).blockingAwait()

        // The expected sequence shows that saving a focus draws the row empty (null), then the
        // focus summary, then the level loaded from the server.
        presenter.saveGender(row, Gender.MALE, "stress-management-v2")

        assertEquals(listOf("diabetes", "prediabetes-v2", "quit-smoking", "stress-management-v2"), row.options)
        assertEquals(listOf("Stress: null", "focus Managing stress", "Stress: 7"), row.shown)
        // A focus that was just saved counts as unchanged. Choosing a different one makes it count
        // as changed.
        assertFalse(presenter.isJourneyFocusChanged())
        presenter.onFocusSelected(row, "quit-smoking")
        assertTrue(presenter.isJourneyFocusChanged())
    }

    @Test
    fun theDiabetesSummaryNamesTheMedicationThenTheHba1c() {
        // Built from the same config as the presenter's own Hba1cPresenter, so the expected text
        // follows whatever unit that config names.
        val hba1c = Hba1cPresenter(RemoteConfigReader(parts.configManager), context).formatValue(Hba1cValue(6.5f))

        // The list holds ORAL twice, but the expected summary names it only once.
        presenter.showDiabetesInfo(false, DiabetesInfo(arrayListOf(ORAL, INSULIN, ORAL), 6.5f))
        presenter.showDiabetesInfo(false, DiabetesInfo(arrayListOf(INSULIN), 6.5f))
        // With no medication, the row's title changes from Medication to HbA1c and the summary is
        // just the value.
        presenter.showDiabetesInfo(false, DiabetesInfo(arrayListOf(), 6.5f))
        // With the first flag true, the title is HbA1c even though a medication is listed.
        presenter.showDiabetesInfo(true, DiabetesInfo(arrayListOf(ORAL), 6.5f))

        assertEquals(listOf("Medication: Oral medication & Insulin, $hba1c", "Medication: Insulin, $hba1c", "HbA1c: $hba1c",
            "HbA1c: Oral medication, $hba1c"), row.shown)
    }

    @Test
    fun aHealthDetailThatCantBeLoadedIsReported() {
        // Stopping the rule's server makes the next request fail.
        replacementServer.server.stop()

        // Choosing a focus loads its health detail; that load now fails and ends in onError.
        presenter.onFocusSelected(row, "quit-smoking")

        assertEquals("error", row.shown.last())
    }
}
