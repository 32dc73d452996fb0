/*
 * Hosts one medication form, chosen by the MedicationDetailsType extra, and returns what the user
 * saves to the caller. onCreate attaches the presenter, subscribes to save-button clicks through
 * resultObservable and adds the matching form fragment. A click leads to onSaveComplete, which
 * calls the shown fragment's save or validate method. Results come back through the presenter's
 * view callbacks, each of which sets RESULT_OK with a "key_medication_type" and
 * "key_medication_data" extra and finishes. The presenter is detached in onDestroy.
 */
package com.lorriro.feature.settings.profile.details.medication

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.SchedulerProvider
import app.base3.BaseToolbarActivity
import app.di.AppComponent
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.ActivityMedicationBinding as PayloadSyncer
import logging.Logger
import app.medication.MedicationBaseFragment
import app.medication.MedicationInfoPresenter
import app.medication.FriendsLoadConsumer
import app.medication.MedicationPreDiabetesFragment
import app.medication.MedicationStressFragment
import app.rx.extensions.ViewClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import com.allianz.wellness.databinding.LayoutToolbarBinding as ToolbarBinding
import app.ui.UiUtils
import androidx.viewbinding.ViewBindings
import android.view.View
import dagger.internal.DoubleCheck
import com.allianz.wellness.R
import com.lorriro.rest.ResponseException
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.SmokingInfo
import com.lorriro.rest.model.me.StressInfo
import com.lorriro.rest.model.onboarding.OnboardingInfo
import io.reactivex.Observable
import org.threeten.bp.LocalDate

class MedicationActivity : BaseToolbarActivity(), MedicationInfoPresenter.MedicationInfoView {

    private lateinit var binding: PayloadSyncer
    lateinit var presenter: MedicationInfoPresenter
    /**
     * Set once in onCreate. onSaveComplete later uses it to choose the cast of the shown fragment.
     */
    private lateinit var medicationType: MedicationDetailsType
    var onboardingInfo = OnboardingInfo()

    /**
     * Empty, so this screen reports an empty screen name.
     */
    private val screenLabel = ""

    override val screenName: String
        get() = screenLabel


    override fun injectComponent(component: AppComponent) {
        val rootComponent = component as AppComponentImpl
        modelManager = rootComponent.infoStoreProvider.get()
        managerAnalytics = DoubleCheck.lazy(rootComponent.managerAnalyticsProvider)
        loginManager = rootComponent.sessionManager()
        // The presenter is created only here. onCreate's with(presenter) needs it set, or the
        // lateinit access throws.
        presenter = MedicationInfoPresenter(rootComponent.userServiceProvider.get(), SchedulerProvider.provideInstance(), AndroidSchedulers.mainThread())
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent because the root becomes the whole content view.
        val view = layoutInflater.inflate(R.layout.activity_medication, null, false)
        // Bind the layout's views; a missing required view is reported by its resource name
        val container = ViewBindings.findChildViewById<View>(view, R.id.container) as FrameLayout?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.container))
        val doneButtonText = ViewBindings.findChildViewById<View>(view, R.id.done_button_text) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.done_button_text))
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.layout_toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_toolbar))
        val toolbar = ToolbarBinding.bind(toolbarView)
        val saveButton = ViewBindings.findChildViewById<View>(view, R.id.saveButton) as RelativeLayout?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.saveButton))
        binding = PayloadSyncer.bind(view)
        setContentView(binding.root)

        // A missing or wrong-typed extra logs a warning and finishes before setupLayout, so the
        // presenter is never attached and no fragment is added.
        medicationType = intent?.getSerializableExtra("key_current_fragment") as MedicationDetailsType? ?: run {
            Logger.logWarn("Medication activity loaded without medication type")
            finish()
            return
        }

        setupLayout()

        with(presenter) {
            // Attaching makes this activity the presenter's view, so presenter.view callbacks
            // below reach it.
            attach(this@MedicationActivity)
            // A click on the done button saves the shown form (onSaveComplete), which hands its
            // value back with RESULT_OK once it is valid.
            addSubscription(resultObservable.subscribe(FriendsLoadConsumer(this@MedicationActivity, 0), FriendsLoadConsumer(this@MedicationActivity, 1)))
        }

        // Each type reads its own extra, keyed by the enum constant's name, into that fragment's
        // arguments. An absent extra is stored as null. Both diabetes variants use
        // "args_diabetes_info".
        val pagerFragment =  when (medicationType) {
            MedicationDetailsType.STRESS -> MedicationStressFragment().apply {
                val stressInfo = intent.getParcelableExtra<StressInfo>(MedicationDetailsType.STRESS.name)
                arguments = Bundle().also {
                    it.putParcelable("args_stress_info", stressInfo)
                }
            }
            MedicationDetailsType.DIABETES_MANAGEMENT -> MedicationDiabetesFragment().apply {
                val diabetesInfo = intent.getParcelableExtra<DiabetesInfo>(MedicationDetailsType.DIABETES_MANAGEMENT.name)
                arguments = Bundle().also {
                    it.putParcelable("args_diabetes_info", diabetesInfo)
                }
            }
            MedicationDetailsType.DIABETES_PREVENTION -> MedicationPreDiabetesFragment().apply {
                val diabetesInfo = intent.getParcelableExtra<DiabetesInfo>(MedicationDetailsType.DIABETES_PREVENTION.name)
                arguments = Bundle().also {
                    it.putParcelable("args_diabetes_info", diabetesInfo)
                }
            }
            MedicationDetailsType.SMOKING -> MedicationSmokingFragment().apply {
                val smokingInfo = intent.getParcelableExtra<SmokingInfo>(MedicationDetailsType.SMOKING.name)
                arguments = Bundle().also {
                    it.putParcelable("args_smoking_info", smokingInfo)
                }
            }
            MedicationDetailsType.PREGNANCY -> MedicationDueDateFragment().apply {
                val dueDate = intent.getSerializableExtra(MedicationDetailsType.PREGNANCY.name) as LocalDate?
                arguments = Bundle().also {
                    it.putSerializable("args_due_date", dueDate)
                }
            }
        }
        // The fragment is built on every creation but added only on the first. After recreation
        // the fragment manager restores the earlier one, and this new instance is dropped.
        if (savedInstanceState == null) {
            showFragment(pagerFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached after super.onDestroy, which clears the view so late results no longer reach
        // this activity.
        presenter.detach()
    }

    /**
     * Each read creates a new click stream on the save button. onCreate reads it once, so there is
     * one subscription.
     */
    override val resultObservable: Observable<Any>
        get() = ViewClicks.create(binding.saveButton)

    /**
     * Shows the server error in a snackbar and leaves the screen open.
     */
    override fun showError2(e: ResponseException) {
        UiUtils.showErrorSnackbar(this, e)
    }

    /**
     * The flag picks the result type. For example, true returns DIABETES_PREVENTION and false
     * returns DIABETES_MANAGEMENT, with the same DiabetesInfo as data.
     */
    override fun onDiabetesSaved(diabetesInfo: DiabetesInfo, isPreDiabetes: Boolean) {
        val intent = Intent()
                .putExtra("key_medication_data", diabetesInfo)

        if (isPreDiabetes) {
            intent.putExtra("key_medication_type", MedicationDetailsType.DIABETES_PREVENTION)
        } else {
            intent.putExtra("key_medication_type", MedicationDetailsType.DIABETES_MANAGEMENT)
        }

        // The result must be set before finish so the caller receives it.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onStressSaved(stressInfo: StressInfo) {
        val intent = Intent()
                .putExtra("key_medication_type", MedicationDetailsType.STRESS)
                .putExtra("key_medication_data", stressInfo)

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Returns the pregnancy due date. The LocalDate goes into the same data key the other results
     * use.
     */
    override fun showDueDate(date: LocalDate) {
        val intent = Intent()
                .putExtra("key_medication_type", MedicationDetailsType.PREGNANCY)
                .putExtra("key_medication_data", date)

        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onSmokingSaved(smokingInfo: SmokingInfo) {
        val intent = Intent()
                .putExtra("key_medication_type", MedicationDetailsType.SMOKING)
                .putExtra("key_medication_data", smokingInfo)

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Assumes the form is the first fragment in the manager and has the class that matches
     * medicationType, as onCreate arranges. Another fragment in first place makes the cast throw.
     */
    override fun onSaveComplete() {
        when (medicationType) {
            MedicationDetailsType.STRESS -> (supportFragmentManager.fragments[0] as MedicationStressFragment).saveStressDetail()
            MedicationDetailsType.DIABETES_MANAGEMENT -> (supportFragmentManager.fragments[0] as MedicationDiabetesFragment).validateAndSubmit()
            MedicationDetailsType.DIABETES_PREVENTION -> (supportFragmentManager.fragments[0] as MedicationPreDiabetesFragment).saveDiabetesInfo()
            MedicationDetailsType.SMOKING -> (supportFragmentManager.fragments[0] as MedicationSmokingFragment).saveSmokingInfo()
            MedicationDetailsType.PREGNANCY -> (supportFragmentManager.fragments[0] as MedicationDueDateFragment).validateAndSubmit()
        }
    }

    /**
     * Goes through presenter.view, so after detach, when the view is null, the result is silently
     * dropped.
     */
    fun notifyDiabetesResult(diabetesInfo: DiabetesInfo, isPreDiabetes: Boolean) {
        presenter.view?.onDiabetesSaved(diabetesInfo, isPreDiabetes)
    }

    /**
     * Same path as the diabetes result. The date reaches showDueDate only while the presenter is
     * attached.
     */
    fun notifyPregnancyResult(date: LocalDate) {
        presenter.view?.showDueDate(date)
    }

    /**
     * Added without a tag or back stack entry, so back closes the activity rather than removing
     * the form.
     */
    fun showFragment(pagerFragment: MedicationBaseFragment) {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, pagerFragment, null)
                .commit()
    }
}
