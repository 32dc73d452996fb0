/*
 * Presenter for the journey part of profile details. saveGender fetches the focus areas for a
 * gender, offers them as the view's motivation options, and then selects a focus. onFocusSelected
 * sets the health-detail row's title from the focus id, then fills its summary from a cached
 * detail or from a fetch. Fetched details are kept in the public fields, so selecting the same
 * focus again makes no request. Fetches run on subscribeScheduler, deliver on observeScheduler,
 * map errors through the user service's errorMapper, show failures through view.onError, and are
 * registered with addSubscription.
 */
package app.profile2

import app.pelterio.ResultDispatchingConsumer
import actionplan.progress.AppUtilsKt.parseLocalDate
import api.UserService
import app.model.SessionManager
import app.mvp.BasePresenter
import app.onboarding2.Hba1cPresenter as Hba1cFormatter
import app.onboarding2.Hba1cValue
import com.allianz.wellness.R
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.DiabetesMedicationType
import com.lorriro.rest.model.me.Gender
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import com.lorriro.rest.model.me.UserProfile
import com.lorriro.rest.model.onboarding.Focus
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * diabetesFormatter provides both the Context used for medication strings and the HbA1c text in
 * the diabetes summary.
 */
class MedicationPresenter(
    val observeScheduler: Scheduler,
    val subscribeScheduler: Scheduler,
    @JvmField val restClientUser: UserService,
    val sessionManager: SessionManager,
    val diabetesFormatter: Hba1cFormatter
) : BasePresenter<MedicationPresenter.MedicationView>() {

    /**
     * The journey part of the profile details: the health-detail row (its title by focus and its
     * summary), the focus list, and the requests to edit one detail, with its current value.
     */
    interface MedicationView {
        fun onDiabetesSaved(diabetesInfo: DiabetesInfo?)
        fun onStressInfoChanged(stressInfo: StressInfo?)
        fun onDiabetesChanged(diabetesInfo: DiabetesInfo?)
        fun onDueDateChanged(dueDate: LocalDate?)
        fun onSmokingInfoChanged(smokingInfo: SmokingInfo?)
        fun onError(throwable: Throwable)
        fun setMedicationDetails(title: String, summary: String?)
        fun onMedicationDetailsChanged(title: String, summary: String?, localDate: LocalDate)
        fun getMedicationSummaryHint(): String
        fun getDueDateTitle(): String
        fun getMedicationTitle(): String
        fun getTitleEvents(): Observable<String>
        fun highlightMedicationError()
        fun getEventStream(): Observable<Any>
        fun getHbA1cTitle(): String
        fun getSmokingTitle(): String
        fun setMotivationOptions(displayValues: Array<CharSequence>, values: Array<CharSequence>)
        fun getStressTitle(): String
        fun setMedicationEnabled(enabled: Boolean)
        fun setMotivationSummary(motivationText: String?)
    }

    @JvmField var diabetesInfo: DiabetesInfo? = null
    @JvmField var smokingInfo: SmokingInfo? = null
    @JvmField var stressInfo: StressInfo? = null
    @JvmField var dueDate: LocalDate? = null
    /**
     * The focus most recently selected, compared by isJourneyFocusChanged against the profile's
     * journey focus.
     */
    @JvmField var focusId: String? = null
    /**
     * Filled by saveGender and used only to look up focus labels. While it is empty, every label
     * falls back to an empty string.
     */
    var focuses: List<Focus> = emptyList()
    /**
     * Not set in this class. It is read for the pregnancy due date and by isJourneyFocusChanged.
     */
    var userProfile: UserProfile? =null
    var diabetesPending: Boolean = false
    /** Whether a health detail was edited since the focus was chosen. */
    @JvmField var diabetesChanged: Boolean = false

    /**
     * Runs in two passes. First it sets the row title with a null summary, then it fills the
     * summary for the same id. For example, "quit-smoking" sets the smoking title, then shows the
     * cached smokingInfo or fetches it.
     */
    fun onFocusSelected(view: MedicationView, id: String) {
        focusId = id
        when (id) {
            "stress-management-v2" -> {
                view.setMedicationDetails(view.getStressTitle(), null)
            }
            "diabetes" -> {
                view.setMedicationDetails(view.getMedicationTitle(), null)
            }
            "pregnancy" -> {
                view.setMedicationDetails(view.getDueDateTitle(), null)
            }
            "quit-smoking" -> {
                view.setMedicationDetails(view.getSmokingTitle(), null)
            }
            "prediabetes-v2" -> {
                view.setMedicationDetails(view.getHbA1cTitle(), null)
            }
            "prediabetes" -> {
                view.setMedicationDetails(view.getHbA1cTitle(), null)
            }
            else -> {
                // An unknown id disables the row, and the second pass has no branch for it, so
                // nothing is loaded.
                view.setMedicationEnabled(false)
            }
        }
        // The label of the first focus with this id, or "" when none matches.
        val label = focuses.firstOrNull { it.id == id }?.label ?: ""
        view.setMotivationSummary(label)
        // Each `?:` chain fetches only when the cache is null, because `also` returns the non-null
        // cached value. The fetched value is cached before it is shown.
        when (focusId) {
            "stress-management-v2" -> {
                (stressInfo?.also { showStressInfo(it) }) ?: restClientUser.api.getStressInfo()
                    .onErrorResumeNext { e: Throwable -> Single.error(restClientUser.errorMapper.mapError(e)) }
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe({ stressInfo = it; showStressInfo(it) }, this::defaultOnError)
                    .also { addSubscription(it) }
            }
            "diabetes" -> {
                loadDiabetesInfo(false)
            }
            "prediabetes-v2" -> {
                loadDiabetesInfo(true)
            }
            "prediabetes"-> {
                loadDiabetesInfo(true)
            }
            "pregnancy" -> {
                (userProfile to dueDate).also { (profile, date) ->
                    when {
                        // Pregnancy makes no request. A cached dueDate wins, then the profile's
                        // due-date text. With neither, the summary stays null.
                        date != null -> {
                            showDueDate(date)
                        }
                        profile == null -> {
                        }
                        // The parsed date is cached and shown only when parsing returns non-null.
                        profile.pregnancyDueDate != null -> {
                            profile.pregnancyDueDate?.let { parseLocalDate(it) }
                                ?.also { dueDate = it }
                                ?.also { showDueDate(it) }
                        }
                    }
                }
            }
            "quit-smoking" -> {
                (smokingInfo?.also { showSmokingInfo(it) })
                    ?: restClientUser.api.getSmokingInfo()
                        .onErrorResumeNext { e: Throwable -> Single.error(restClientUser.errorMapper.mapError(e)) }
                        .subscribeOn(subscribeScheduler)
                        .observeOn(observeScheduler)
                        .subscribe(
                            { smokingInfo = it; showSmokingInfo(it) },
                            { defaultOnError(it) })
                        .also { addSubscription(it) }
            }
        }
    }

    /**
     * Uses the cached diabetesInfo when present. Otherwise it fetches and hands the result, with
     * the prediabetes flag, to ResultDispatchingConsumer.
     */
    fun loadDiabetesInfo(isPreDiabetes: Boolean) {
        diabetesInfo?.also {
            showDiabetesInfo(isPreDiabetes, it)
        } ?: apply {
            restClientUser.api.getDiabetesInfo()
                .onErrorResumeNext { e: Throwable -> Single.error(restClientUser.errorMapper.mapError(e)) }
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(
                    ResultDispatchingConsumer(this, isPreDiabetes),
                    { defaultOnError(it) }
                )
                .also { addSubscription(it) }
        }
    }

    /**
     * The title is the medication title only for diabetes with at least one medication.
     * Prediabetes, or an empty medication list, gets the HbA1c title.
     */
    fun showDiabetesInfo(isPreDiabetes: Boolean, info: DiabetesInfo) {
        diabetesInfo = info
        // The info is cached before this check, so it is kept even when no view is attached.
        val view = view ?: return
        val id = if (!isPreDiabetes && info.medication.isNotEmpty())
            view.getMedicationTitle()
        else
            view.getHbA1cTitle()

        val hba1c = Hba1cValue(info.hba1c)
        // toSet drops repeats, so a list of two ORAL entries counts as one type.
        val medication: Set<DiabetesMedicationType> = info.medication.toSet()
        val context = diabetesFormatter.context

        // No medication gives no medication text. Any two distinct types give the combined
        // oral-and-insulin text. A single type maps to its own string, or to null for other types.
        val medText: String? = if (medication.isEmpty()) {
            null
        } else if (
            medication.size == 2
        ) {
            // show mixed text
            "${context.getString(R.string.oral_medication)} & ${context.getString(R.string.insulin)}"
        } else {
            (medication.elementAt(0)).let {
                when (it) {
                    DiabetesMedicationType.ORAL ->
                        context.getString(R.string.oral_medication)
                    DiabetesMedicationType.INSULIN ->
                        context.getString(R.string.insulin_medication)
                    else -> null
                }
            }
        }

        val hbaText = diabetesFormatter.formatValue(hba1c)
        // Summary is "medication, HbA1c" when there is medication text. Otherwise it is the HbA1c
        // text alone.
        val text = medText?.let { med ->
            "$med, $hbaText"
        } ?: hbaText

        view.setMedicationDetails(id, text)
    }


    fun showStressInfo(info: StressInfo) {
        // The stress summary is the stress level's string form. With no view attached, nothing
        // happens.
        view?.setMedicationDetails(view?.getStressTitle() ?: "", "${info.stressLevel}")
    }

    fun showSmokingInfo(info: SmokingInfo) {
        // When hasData is false the summary is null. Otherwise it reads "cigarettes per day, stop
        // date" with a medium localized date.
        val smokingText = if (info.hasData()) {
            val cigText = info.cigarettesPerDay
            val date = info.stopping
            val dateTxt = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                .format(date)
            "$cigText, $dateTxt"
        } else null
        view?.setMedicationDetails(view?.getSmokingTitle() ?: "", smokingText)
    }

    /**
     * Also true when no profile is loaded but a focus is selected. It is false when both are null.
     */
    fun isJourneyFocusChanged() =
        userProfile?.journeyFocus != focusId

    /** A failed load of a health detail is shown on the view. */
    private fun defaultOnError(throwable: Throwable) {
        view?.onError(throwable)
    }

    /**
     * Unlike the other details, the date itself is passed along with its text.
     */
    fun showDueDate(date: LocalDate) {
        view?.also {
            val dateTxt = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date)
            it.onMedicationDetailsChanged(it.getDueDateTitle(), dateTxt, date)
        }
    }

    /**
     * Fetch errors go to the given view without passing through errorMapper.
     */
    fun saveGender(view: MedicationView, gender: Gender?, focusId: String) {
        focusId.also { id ->
            restClientUser.getFocusAreas(gender)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe({ list ->
                    // The focus list becomes the journey's options; then the focus is selected.
                    focuses = list
                    // Labels and ids come from the same list in the same order, so index i of each
                    // array describes one focus.
                    this.view?.setMotivationOptions(list.map { it.label as CharSequence }.toTypedArray(), list.map { it.id as CharSequence }.toTypedArray())
                    // The focus is selected on the view passed in, while the options went to the
                    // attached view.
                    onFocusSelected(view, id)
                }, { view.onError(it) }).also { addSubscription(it) }
        }
    }
}
