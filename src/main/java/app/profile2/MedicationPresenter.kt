package app.profile2

import actionplan.progress.parseLocalDate
import api.UserService
import app.challenge2.EventConsumer
import app.dispatch2.SwitchConsumer
import app.pelterio.ResultDispatchingConsumer
import app.model.SessionManager
import app.mvp.BasePresenter
import app.onboarding2.Hba1cFormatter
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
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class MedicationPresenter(
    val observeScheduler: Scheduler,
    val subscribeScheduler: Scheduler,
    val restClientUser: UserService,
    val sessionManager: SessionManager,
    val diabetesFormatter: Hba1cFormatter
) : BasePresenter<MedicationPresenter.MedicationView>() {

    interface MedicationView {
        fun onDiabetesInfoSet(info: DiabetesInfo)
        fun onStressInfoSet(info: StressInfo)
        fun onDiabetesInfoChanged(info: DiabetesInfo)
        fun onDueDateSet(date: LocalDate)
        fun onSmokingInfoSet(info: SmokingInfo)
        fun showError(message: Throwable)
        fun setFieldValue(field: String, value: String?)
        fun clearValues()
        fun setFocusLabel(focusArea: String)
        fun pregnancyField(): String
        fun showDueDateField(field: String, value: String, date: LocalDate)
        fun diabetesMedicationField(): String
        fun prediabetesField(): String
        fun stressField(): String
        fun smokingField(): String
        fun getTextChanges(): Observable<String>
        fun setPickerValues(focusIds: Array<CharSequence>, values: Array<CharSequence>)
        fun setOptionalFieldsVisible(isVisible: Boolean)
        fun diabetesField(): String
        fun getClicks(): Observable<Any>
    }

    var diabetesInfo: DiabetesInfo? = null
    var smokingInfo: SmokingInfo? = null
    var stressInfo: StressInfo? = null
    var dueDate: LocalDate? = null
    var focusId: String? = null
    var focuses: List<Focus> = emptyList()
    var userProfile: UserProfile? =null
    var diabetesPending: Boolean = false

    /**
     * Works in two passes. First it clears the field for the chosen focus, or hides optional
     * fields for any other id. Then it shows cached data or loads it.
     */
    fun onFocusSelected(view: MedicationView, id: String) {
        focusId = id
        when (id) {
            "stress-management-v2" -> {
                view.setFieldValue(view.stressField(), null)
            }
            "diabetes" -> {
                view.setFieldValue(view.diabetesMedicationField(), null)
            }
            "pregnancy" -> {
                view.setFieldValue(view.pregnancyField(), null)
            }
            "quit-smoking" -> {
                view.setFieldValue(view.smokingField(), null)
            }
            "prediabetes-v2" -> {
                view.setFieldValue(view.prediabetesField(), null)
            }
            "prediabetes" -> {
                view.setFieldValue(view.prediabetesField(), null)
            }
            else -> {
                view.setOptionalFieldsVisible(false)
            }
        }
        // An id missing from focuses gets an empty label.
        val label = focuses.firstOrNull { it.id == id }?.label ?: ""
        view.setFocusLabel(label)
        // For stress and smoking, cached info is shown at once. Otherwise it is fetched, errors
        // fall back to matchOfflineData, and the subscription is tracked in subscriptions.
        when (focusId) {
            "stress-management-v2" -> {
                (stressInfo?.also { showStressInfo(it) }) ?: restClientUser.api.stressInfo
                    .onErrorResumeNext(restClientUser::matchOfflineData)
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe(::showStressInfo, this::defaultOnError)
                    .also { subscriptions.add(it) }
            }
            "diabetes" -> {
                // "diabetes" may use the medication field. Both prediabetes ids always use the
                // plain diabetes field.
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
                        // A due date already held in this presenter wins over the profile's stored
                        // one. If there is no profile, nothing is shown.
                        date != null -> {
                            showDueDate(date)
                        }
                        profile == null -> {
                        }
                        profile.pregnancyDueDate != null -> {
                            // The parsed stored date is cached in dueDate, so later selections
                            // skip parsing.
                            profile.pregnancyDueDate?.let { parseLocalDate(it) }
                                ?.also { dueDate = it }
                                ?.also { showDueDate(it) }
                        }
                    }
                }
            }
            "quit-smoking" -> {
                (smokingInfo?.also { showSmokingInfo(it) })
                    ?: restClientUser.api.smokingInfo
                        .onErrorResumeNext(restClientUser::matchOfflineData)
                        .subscribeOn(subscribeScheduler)
                        .observeOn(observeScheduler)
                        .subscribe(
                            { showSmokingInfo(it) },
                            { defaultOnError(it) })
                        .also { subscriptions.add(it) }
            }
        }
    }

    fun loadDiabetesInfo(isPreDiabetes: Boolean) {
        // The request runs only when diabetesInfo is null. The fetched result goes through
        // ResultDispatchingConsumer together with the prediabetes flag.
        diabetesInfo?.also {
            showDiabetesInfo(isPreDiabetes, it)
        } ?: apply {
            restClientUser.api.diabetesInfo
                .onErrorResumeNext(restClientUser::matchOfflineData)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(
                    ResultDispatchingConsumer(this, isPreDiabetes),
                    { defaultOnError(it) }
                )
                .also { subscriptions.add(it) }
        }
    }

    fun showDiabetesInfo(isPreDiabetes: Boolean, info: DiabetesInfo) {
        // Cached before the view check, so the info is kept even while no view is attached.
        diabetesInfo = info
        val view = view ?: return
        // The medication field is used only for plain diabetes with at least one medication type.
        val id = if (!isPreDiabetes && info.medication.isNotEmpty())
            view.diabetesMedicationField()
        else
            view.diabetesField()

        val hba1c = Hba1cValue(info.hba1c)
        // toSet drops duplicates, so a list holding ORAL twice counts as a single type.
        val medication: Set<DiabetesMedicationType> = info.medication.toSet()
        val context = diabetesFormatter.context

        // An empty set gives no medication text. Two distinct types give the combined label. A
        // single type maps to its own label, and any type other than ORAL or INSULIN gives null.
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

        val hbaText = diabetesFormatter.formatHba1c(hba1c)
        // With medText "M" and hbaText "H" the text is "M, H". With null medText it is just "H".
        val text = medText?.let { med ->
            "$med, $hbaText"
        } ?: hbaText

        view.setFieldValue(id, text)
    }


    fun showStressInfo(info: StressInfo) {
        // With no view attached, nothing is set.
        view?.setFieldValue(view?.stressField() ?: "", "${info.stressLevel}")
    }

    fun showSmokingInfo(info: SmokingInfo) {
        // Without data the field is cleared with null. MEDIUM style formats the stop date for the
        // device locale.
        val smokingText = if (info.hasData()) {
            val cigText = info.cigarettesPerDay
            val date = info.stopping
            val dateTxt = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                .format(date)
            "$cigText, $dateTxt"
        } else null
        view?.setFieldValue(view?.smokingField() ?: "", smokingText)
    }

    /**
     * Also true when no profile is loaded but a focus is selected.
     */
    fun isJourneyFocusChanged() =
        userProfile?.journeyFocus != focusId

    fun showDueDate(date: LocalDate) {
        view?.also {
            val dateTxt = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date)
            it.showDueDateField(it.pregnancyField(), dateTxt, date)
        }
    }

    /**
     * The focusId parameter shadows the property. Results go to EventConsumer with this view and
     * id, and errors go to SwitchConsumer.
     */
    fun saveGender(view: MedicationView, gender: Gender, focusId: String) {
        focusId.also { id ->
            restClientUser.getFocusAreas(gender)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(
                    EventConsumer(this, view, id),
                    SwitchConsumer(view)
                ).also { subscriptions.add(it) }
        }
    }
}
