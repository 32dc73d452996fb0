/*
 * Preference category that acts as the view for a MedicationPresenter it builds itself. The init
 * block wires the presenter to the app component, attaches this view, stores the session's profile
 * on it and saves gender and journey focus when a profile exists. It then subscribes kind-0 and
 * kind-1 StatusConsumers to the event and title subjects. A click on pref_medication pushes onto
 * eventSubject. The presenter calls back to update the medication and motivation rows, which are
 * looked up by key on each use. Health-info callbacks are forwarded to every HealthInfoListener in
 * listeners. Errors show a snackbar on the last bound item view.
 */
package com.lorriro.feature.settings.profile.details

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import actionplan.progress.AppUtilsKt
import api.SchedulerProvider
import app.di.AppComponentImpl
import app.profile2.HealthInfoListener
import app.profile2.MedicationPresenter
import app.profile2.PreferenceChangeListener
import app.profile2.StatusConsumer
import app.signal.SubjectSignals
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import com.lorriro.ui.settings.preference.PreferenceCategoryWithTypeface
import com.lorriro.ui.settings.preference.LorriroPreference
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.lang.ref.WeakReference
import org.threeten.bp.LocalDate

class JourneyDetailsPreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PreferenceCategoryWithTypeface(context, attrs, defStyleAttr), MedicationPresenter.MedicationView {

    /**
     * Assigned in the init block, so it is set by the time any other member runs.
     */
    lateinit var presenter: MedicationPresenter

    /**
     * Only used to anchor error snackbars. Holding it weakly lets the recycled row view be
     * collected even while this preference lives on.
     */
    private var viewReference: WeakReference<View>? = null

    /**
     * Emits a signal each time pref_medication is clicked. A PublishSubject only reaches current
     * subscribers, so clicks before the init subscription would be lost.
     */
    @JvmField val eventSubject = PublishSubject.create<Any>()

    /**
     * Exposed through getTitleEvents and consumed by the kind-1 StatusConsumer.
     */
    @JvmField val titleSubject = PublishSubject.create<String>()

    /**
     * Every callback below goes to each entry in order, and an entry added twice is called twice.
     */
    @JvmField val listeners = ArrayList<HealthInfoListener>()

    /**
     * Runs after the subject fields above are initialised, since Kotlin runs initialisers in
     * declaration order. Moving this block above them would subscribe to null subjects.
     */
    init {
        val appComponent = LorriroApp.instance.component as AppComponentImpl
        presenter = MedicationPresenter(
            AndroidSchedulers.mainThread(),
            SchedulerProvider.provideInstance(),
            appComponent.userServiceProvider.get(),
            appComponent.sessionManager(),
            appComponent.hba1cPresenter()
        )
        presenter.also {
            it.attach(this)
            val profile = it.sessionManager.getStoredProfile()
            it.userProfile = profile
            // With no stored profile, gender is not saved, but userProfile is still set to null.
            if (profile != null) {
                it.saveGender(this, profile.gender, profile.journeyFocus)
            }

            // Each subscription is handed to the presenter through addSubscription. Stream errors
            // are only logged.
            it.addSubscription(
                getEventStream().subscribe(StatusConsumer(it, this, 0), { e -> Timber.e(e) })
            )

            it.addSubscription(
                getTitleEvents().subscribe(StatusConsumer(it, this, 1), { e -> Timber.e(e) })
            )
        }
    }

    private val medicationPreference: Preference?
        get() = preferenceManager?.preferenceScreen?.findPreference("pref_medication")

    private val motivationPreference: Preference?
        get() = preferenceManager?.preferenceScreen?.findPreference("pref_motivation")

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Kept from the latest bind, so onError anchors to the most recently bound view.
        viewReference = WeakReference<View>(holder.itemView)
    }

    override fun onDiabetesSaved(diabetesInfo: DiabetesInfo?) {
        listeners.forEach { it.onDiabetesSaved(diabetesInfo) }
    }

    override fun onStressInfoChanged(stressInfo: StressInfo?) {
        // Forwarded under a different listener name: onStressInfoChanged becomes onStressSaved.
        listeners.forEach { it.onStressSaved(stressInfo) }
    }

    override fun onDiabetesChanged(diabetesInfo: DiabetesInfo?) {
        // Changed diabetes data goes to onDiabetesUpdated, while saved data above goes to
        // onDiabetesSaved.
        listeners.forEach { it.onDiabetesUpdated(diabetesInfo) }
    }

    override fun onDueDateChanged(dueDate: LocalDate?) {
        listeners.forEach { it.onDueDateSaved(dueDate) }
    }

    fun diabetesDataChanged(isPreDiabetes: Boolean, diabetesInfo: DiabetesInfo?) {
        Timber.i("diabetesDataChanged(isPreDiabetes: Boolean, diabetesInfo: DiabetesInfo): %s, %s", isPreDiabetes, diabetesInfo)
        // Null info is ignored, and info equal to what the presenter already holds is ignored too.
        // Passing the same DiabetesInfo twice therefore only marks it changed and shows it once.
        if (diabetesInfo != null) {
            if (presenter.diabetesInfo != diabetesInfo) {
                presenter.diabetesChanged = true
                presenter.diabetesInfo = diabetesInfo
                presenter.showDiabetesInfo(isPreDiabetes, diabetesInfo)
            }
        }
    }

    override fun onPrepareAddPreference(preference: Preference?): Boolean {
        // Listeners are attached here, before each row joins the category, so the motivation and
        // medication rows get handlers as they are added.
        if (preference?.key == "pref_motivation") {
            preference?.onPreferenceChangeListener = PreferenceChangeListener(this)
        }
        if (preference?.key == "pref_medication") {
            // Logs the click, signals eventSubject and consumes the click.
            preference?.onPreferenceClickListener = Preference.OnPreferenceClickListener { Timber.d("Preference clicked: %s", it); SubjectSignals.signal(eventSubject); true }
        }

        super.onPrepareAddPreference(preference)
        // Returns true whatever the superclass decided, so every row is added.
        return true
    }

    override fun onSmokingInfoChanged(smokingInfo: SmokingInfo?) {
        listeners.forEach { it.onSmokingSaved(smokingInfo) }
    }

    override fun onError(throwable: Throwable) {
        // Nothing is shown if no view has been bound or the bound view has been collected.
        viewReference?.get()?.let { AppUtilsKt.showErrorSnackbar(it, ResponseException(throwable)) }
    }

    override fun setMedicationDetails(title: String, summary: String?) {
        val preference = medicationPreference
        if (preference != null) {
            // A hidden row is shown again before its text is filled in. A null summary falls back
            // to the hint text.
            if (!preference.isVisible) {
                preference.isVisible = true
            }
            if (summary == null) {
                val hint = getMedicationSummaryHint()
                preference.summary = hint
            } else
                preference.summary = summary
            preference.title = title
        }
    }

    override fun onMedicationDetailsChanged(title: String, summary: String?, localDate: LocalDate) {
        // The date is not used; only title and summary reach the row.
        setMedicationDetails(title, summary)
    }

    override fun getMedicationSummaryHint(): String {
        return context.getString(R.string.your_medication_summary)
    }

    override fun getDueDateTitle(): String {
        return context.getString(R.string.due_date)
    }

    override fun getMedicationTitle(): String {
        return context.getString(R.string.your_medication)
    }

    override fun getTitleEvents(): io.reactivex.Observable<String> {
        return titleSubject
    }

    /**
     * pref_medication must be a LorriroPreference or this cast throws. Nothing happens while its
     * summary view is unbound.
     */
    override fun highlightMedicationError() {
        val preference = medicationPreference
        if (preference != null) {
            (preference as LorriroPreference).summaryView?.setTextColor(Color.RED)
        }
    }

    override fun getEventStream(): io.reactivex.Observable<Any> {
        return eventSubject
    }

    override fun getHbA1cTitle(): String {
        return context.getString(R.string.your_hba1c)
    }

    override fun getSmokingTitle(): String {
        return context.getString(R.string.onboarding_smoking_title)
    }

    override fun setMotivationOptions(
        displayValues: Array<CharSequence>,
        values: Array<CharSequence>
    ) {
        // Returns quietly if the row is missing, but throws if the row is not a ListPreference.
        val motivationPreferenceList = (motivationPreference ?: return) as ListPreference

        motivationPreferenceList.entries = displayValues
        motivationPreferenceList.entryValues = values
    }

    override fun getStressTitle(): String {
        return context.getString(R.string.onboarding_stress_title)
    }

    override fun setMedicationEnabled(enabled: Boolean) {
        // Toggles visibility rather than enabled state, and does nothing while the row is missing.
        medicationPreference?.isVisible = enabled
    }

    override fun setMotivationSummary(motivationText: String?) {
        // A null text clears the row's summary.
        motivationPreference?.summary = motivationText
    }
}
