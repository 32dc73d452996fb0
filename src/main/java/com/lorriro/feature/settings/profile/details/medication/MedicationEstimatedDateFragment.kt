/*
 * Shows a read-only date field that opens a date picker for the day the last period started. The
 * picker runs from 280 days before today up to today. bindViews wires the field's click to
 * showDatePicker, which seeds the picker from journeyInfo and hands the result to DateSetListener.
 * createContentView builds a TextInputBinding around the layout, and onDestroyView drops it.
 */
package com.lorriro.feature.settings.profile.details.medication

import app.profile2.DateSetListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventLabel.DUE_DATE_ESTIMATE
import com.lorriro.analytics.enums.EventLabel.ONBOARDING
import com.lorriro.rest.model.onboarding.JourneyPregnancyInfo
import app.layouts.TextInputBinding
import app.metrics.DateUtil
import app.medication.MedicationBaseFragment
import app.metrics.TextInputUtils.setFocusClickListener
import ui.BoundedDatePickerDialog

class MedicationEstimatedDateFragment : MedicationBaseFragment() {

    /**
     * Lazy so getString runs only after the fragment is attached. The empty list leaves the label
     * equal to the title string.
     */
    private val screenLabel: String by lazy {
        listOf<String>()
            .fold(getString(R.string.onboarding_estimated_date_title)) { acc, s -> "$acc/$s" }
    }

    var binding: TextInputBinding? = null
    /**
     * A fresh object per fragment instance. Its lastPeriodStartedDate sets the picker's starting
     * day.
     */
    var journeyInfo = JourneyPregnancyInfo()

    companion object {
        const val defaultIndex = 0
    }

    override val screenName: String get() = screenLabel

    override fun getTitle() = getString(R.string.onboarding_estimated_date_title)

    override fun bindViews() {
        // With no key listener the field ignores typing, so input comes only from the picker.
        binding!!.inputField.setKeyListener(null)

        setFocusClickListener(binding!!.inputField)

        trackPageView("$ONBOARDING$DUE_DATE_ESTIMATE")

        binding!!.inputField.setOnClickListener { showDatePicker() }
    }

    // The picker offers the 280 days up to today; a detached fragment has no context, so the
    // click is ignored and no picker opens.
    private fun showDatePicker() {
        val initialDate = DateUtil.toCalendarOrToday(journeyInfo.lastPeriodStartedDate)
        val context = context ?: return
        // The picked day is stored; the due date 280 days on goes to the activity (DateSetListener).
        BoundedDatePickerDialog(context, DateSetListener(this), initialDate, 280L, 0L).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The layout root must be a LinearLayout for the cast below, and the estimated date field must
     * exist or creation throws with its resource name.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_medication_estimated_date, container, false)
        val inputField = ViewBindings.findChildViewById<EditText>(view, R.id.estimatedDateText)
        if (inputField == null) {
            val resourceName = view.resources.getResourceName(R.id.estimatedDateText)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val inputBinding = TextInputBinding(view as LinearLayout, inputField, 0)
        binding = inputBinding
        return inputBinding.rootView
    }
}
