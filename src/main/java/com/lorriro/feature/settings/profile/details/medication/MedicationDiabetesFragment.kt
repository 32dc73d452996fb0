/*
 * Collects whether the user takes diabetes medication (a yes/no radio pair), which kinds they take
 * (oral and insulin check boxes) and a recent HbA1c value from a picker dialog. createContentView
 * sets up the binding, onViewCreated prefills it from the "args_diabetes_info" argument, and
 * onDestroyView clears it, so every binding!! call is only valid while the view exists.
 * setOptionsEnabled greys out and clears the type boxes, and onDialogClick both shows and stores
 * the HbA1c value. validateAndSubmit checks the answers, turns them into a DiabetesInfo and hands
 * it to MedicationActivity.
 */
package com.lorriro.feature.settings.profile.details.medication

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.analytics.enums.EventLabel.DIABETES_MANAGEMENT
import com.lorriro.analytics.enums.EventLabel.ONBOARDING
import com.lorriro.rest.model.me.DiabetesInfo
import com.lorriro.rest.model.me.DiabetesMedicationType
import com.lorriro.rest.model.me.DiabetesMedicationType.INSULIN
import com.lorriro.rest.model.me.DiabetesMedicationType.ORAL
import app.onboarding2.Hba1cPickerDialog
import app.onboarding2.Hba1cValue
import com.allianz.wellness.databinding.FragmentMedicationDiabetesBinding as DialogFirstCheckBinding
import app.di.AppComponentImpl
import app.medication.EmptyIterators
import app.medication.MedicationBaseFragment
import app.medication.MedicationClickListener
import actionplan.progress.AppUtilsKt

class MedicationDiabetesFragment : MedicationBaseFragment() {

    /**
     * Folds each string the iterator yields onto SCREEN_NAME with a slash between them, so a
     * source with no elements leaves the label as just SCREEN_NAME.
     */
    private val screenLabel: String = EmptyIterators.empty().asSequence()
        .fold(SCREEN_NAME) { acc, s -> "$acc/$s" }
    /**
     * Holds a value only between createContentView and onDestroyView.
     */
    private var binding: DialogFirstCheckBinding? = null
    /**
     * Starts at 0f and only changes through onDialogClick, so a user who never opens the picker
     * submits the percentage of this initial value.
     */
    private var hba1cValue = Hba1cValue(0f)

    companion object {
        // Base of the indexes passed to MedicationClickListener: 0 for yes, 1 for no and 2 for the
        // HbA1c field.
        const val defaultIndex = 0
        private const val SCREEN_NAME = "MedicationDiabetesFragment"
    }

    override val screenName: String get() = screenLabel

    override fun getTitle() = getString(R.string.onboarding_diabetes_title)

    override fun bindViews() {
        binding!!.medicationYes.setOnClickListener(MedicationClickListener(this, defaultIndex))
        binding!!.medicationNo.setOnClickListener(MedicationClickListener(this, defaultIndex + 1))
        binding!!.recentHba1c.setOnClickListener(MedicationClickListener(this, defaultIndex + 2))

        // A picker already registered under this tag, for example one restored with the fragment,
        // gets its callback pointed at this instance. A null lookup fails the `is` check and is
        // skipped.
        childFragmentManager.findFragmentByTag("Hba1cDialog").let {
            if (it is Hba1cPickerDialog) {
                it.onValueSelected = this::onDialogClick
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Dims the labels and type boxes to alpha 90 of 255 (about 35% opaque) when disabled.
     * Disabling also unchecks both boxes, so choosing yes again starts with no type selected.
     */
    fun setOptionsEnabled(value: Boolean) {
        var color = ContextCompat.getColor(requireContext(), R.color.branding_masthead_contrast)
        if (!value) {
            color = ColorUtils.setAlphaComponent(color, 90)
        }
        binding!!.medication.setTextColor(color)
        binding!!.oralMedication.setTextColor(color)
        binding!!.insulin.setTextColor(color)
        // Checked and unchecked states get the same colour, so the box tint shows only enabled
        // versus disabled, not the check state.
        val colorStateList = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)), intArrayOf(color, color))
        binding!!.oralMedication.buttonTintList = colorStateList
        binding!!.insulin.buttonTintList = colorStateList
        binding!!.insulin.isEnabled = value
        binding!!.oralMedication.isEnabled = value
        if (!value) {
            binding!!.insulin.isChecked = false
            binding!!.oralMedication.isChecked = false
        }
    }

    /**
     * Used both as the dialog callback and by onViewCreated to prefill a saved value, so the field
     * text and the stored value never differ.
     */
    fun onDialogClick(hba1c: Hba1cValue) {
        binding!!.recentHba1c.text = hba1cPresenter.formatValue(hba1c)
        hba1cValue = hba1c
    }

    /**
     * Fails with a snackbar if neither radio is checked, or if yes is checked with no type box
     * ticked. Only a passing check notifies the activity and records the analytics event.
     */
    fun validateAndSubmit(): Boolean {
        if (!binding!!.medicationYes.isChecked && !binding!!.medicationNo.isChecked) {
            view?.let {
                AppUtilsKt.showSnackbarWithResource(it, R.string.please_select_one_option, 0, null, 2)
            }
            return false
        }

        if (binding!!.medicationYes.isChecked &&
                !(binding!!.oralMedication.isChecked || binding!!.insulin.isChecked)) {
            view?.let {
                AppUtilsKt.showSnackbarWithResource(it, R.string.please_select_one_or_more_option, 0, null, 2)
            }
            return false
        }

        // collect data, notify parent
        val hba1c = hba1cValue.percentageValue
        val medications = ArrayList<DiabetesMedicationType>()
        // The boxes are read only under yes, so a no answer submits an empty list alongside the
        // HbA1c value. onViewCreated reads that empty list back as no.
        if (binding!!.medicationYes.isChecked) {
            if (binding!!.oralMedication.isChecked) {
                medications.add(ORAL)
            }
            if (binding!!.insulin.isChecked) {
                medications.add(INSULIN)
            }
        }

        val result = DiabetesInfo(medications, hba1c)
        (activity as MedicationActivity).notifyDiabetesResult(result, false)

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.DIABETES_MANAGEMENT)
        return true
    }

    /**
     * Injection runs before the prefill below, which formats the saved value through
     * onDialogClick.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (LorriroApp.instance.component as AppComponentImpl).inject(this)

        // Without this argument, neither radio is checked and the type boxes start disabled.
        val info: DiabetesInfo? = arguments?.getParcelable("args_diabetes_info")
        if (info != null) {
            onDialogClick(Hba1cValue(info.hba1c))

            if (info.medication.isNotEmpty()) {
                binding!!.medicationYes.isChecked = true
                // Only ORAL and INSULIN map to a box; any other type in the list is ignored here.
                info.medication.forEach { type ->
                    when (type) {
                        ORAL -> binding!!.oralMedication.isChecked = true
                        INSULIN -> binding!!.insulin.isChecked = true
                        else -> {}
                    }
                }

            } else {
                binding!!.medicationNo.isChecked = true
                setOptionsEnabled(false)
            }

        } else {
            setOptionsEnabled(false)
        }

        trackPageView("$ONBOARDING$DIABETES_MANAGEMENT")
    }

    /**
     * The run block returns the id of the first required view that is missing. When all are found,
     * it binds the root and returns from the method instead. The cast at the end requires the
     * layout root to be a NestedScrollView.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_medication_diabetes, container, false)
        // yields the id of the first required view that is missing
        val missingId = run {
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
                ?: return@run R.id.divider
            val hba1cText = ViewBindings.findChildViewById<TextView>(view, R.id.hba1cText)
                ?: return@run R.id.hba1cText
            val insulin = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.insulin)
                ?: return@run R.id.insulin
            val medication = ViewBindings.findChildViewById<TextView>(view, R.id.medication)
                ?: return@run R.id.medication
            val medicationNo = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.medicationNo)
                ?: return@run R.id.medicationNo
            val medicationRadiogroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.medication_radiogroup)
                ?: return@run R.id.medication_radiogroup
            val medicationType = ViewBindings.findChildViewById<TextView>(view, R.id.medicationType)
                ?: return@run R.id.medicationType
            val medicationYes = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.medicationYes)
                ?: return@run R.id.medicationYes
            val oralMedication = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.oralMedication)
                ?: return@run R.id.oralMedication
            val recentHba1c = ViewBindings.findChildViewById<TextView>(view, R.id.recent_hba1c)
                ?: return@run R.id.recent_hba1c
            val root = view as NestedScrollView
            binding = DialogFirstCheckBinding.bind(root)
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
