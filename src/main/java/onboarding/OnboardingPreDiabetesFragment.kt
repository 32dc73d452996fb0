/*
 * Runs an onboarding step where the user records a recent HbA1c percentage. The value is kept in
 * hba1cValue, restored in onViewCreated from saved state or from onboardingInfo, and shown
 * formatted in hba1cText. A picker dialog retained by the child fragment manager can replace it,
 * and validate writes it back into onboardingInfo. Taps on the text go to OnboardingClickListener.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.me.DiabetesInfo
import com.allianz.wellness.databinding.FragmentOnboardingPreDiabetesBinding as FeatureFlagItemBinding
import app.medication.EmptyIterators
import app.onboarding2.Hba1cPickerDialog
import app.onboarding2.Hba1cValue
import com.lorriro.ui.onboarding.fragments.OnboardingPreDiabetesFragmentOnViewCreated1_1

class OnboardingPreDiabetesFragment : OnboardingStepFragment() {
    internal var binding: FeatureFlagItemBinding? = null

    /**
     * Stays 0f until onViewCreated replaces it; this is the value that validate stores and
     * onSaveInstanceState saves.
     */
    internal var hba1cValue = Hba1cValue(0f)

    private val screenLabel: String

    /**
     * Same construction as the location step: each iterator string is appended after "/", leaving
     * "OnboardingPreDiabetesFragment" when there are none.
     */
    init {
        // Append each label part to the screen name, separated by "/"
        val iterator = EmptyIterators.empty()
        var screenLabelBuilder = "OnboardingPreDiabetesFragment"
        while (iterator.hasNext()) {
            screenLabelBuilder = screenLabelBuilder + "/" + (iterator.next() as String)
        }
        screenLabel = screenLabelBuilder
    }


    override val screenName: String
        get() = screenLabel

    override fun getStepTag(): String = "OnboardingPreDiabetesFragment"

    override fun getTitle(): String {
        return getString(R.string.onboarding_pre_diabetes_title)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The value is saved under "key_hba1c_id" only while the fragment is added.
        if (isAdded) {
            outState.putFloat("key_hba1c_id", hba1cValue.percentageValue)
        }
    }

    override fun isSkippable(): Boolean {
        return true
    }

    fun onSkip() {}

    /**
     * Never blocks the step: it always returns true and replaces diabetesInfo with an empty list
     * plus the current percentage, e.g. 6.5 gives DiabetesInfo([], 6.5f), and it logs a click on
     * every call.
     */
    override fun validate(): Boolean {
        onboardingInfo.diabetesInfo = DiabetesInfo(emptyList(), hba1cValue.percentageValue)

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.DIABETES_MANAGEMENT)

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Saved state takes precedence over onboardingInfo; a missing diabetesInfo or hba1c falls
        // back to 0f.
        val hba1c = if (savedInstanceState != null) {
            Hba1cValue(savedInstanceState.getFloat("key_hba1c_id"))
        } else {
            val diabetesInfo = onboardingInfo?.diabetesInfo
            Hba1cValue(diabetesInfo?.hba1c ?: 0f)
        }

        binding!!.let {
            val formattedValue = preferences.formatValue(hba1c)
            (it.hba1cText as TextView).text = formattedValue
        }

        hba1cValue = hba1c

        // Reattach the selection callback to a picker dialog that survived recreation
        val dialog = childFragmentManager.findFragmentByTag("Hba1cDialog")
        if (dialog is Hba1cPickerDialog) {
            // Updates the field and the text together so validate sees what is displayed; it uses
            // binding!!, so it must only fire while the view exists.
            dialog.onValueSelected = { selected ->
                hba1cValue = selected
                (binding!!.hba1cText as TextView).text = preferences.formatValue(selected)
            }
        }

        trackPageView("${EventLabel.ONBOARDING}${EventLabel.DIABETES_MANAGEMENT}")

        binding!!.let {
            val onClickListener = OnboardingClickListener(this)
            it.hba1cText.setOnClickListener(onClickListener)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.fragment_onboarding_pre_diabetes, container, false)
        // Bind the layout's child views, failing with the id of the first missing one
        var missingId = R.id.divider
        val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
        if (divider != null) {
            missingId = R.id.hba1cText
            val hba1cText = ViewBindings.findChildViewById<TextView>(view, R.id.hba1cText)
            if (hba1cText != null) {
                missingId = R.id.recentHba1c
                val recentHba1c = ViewBindings.findChildViewById<TextView>(view, R.id.recentHba1c)
                if (recentHba1c != null) {
                    // Reached only when divider, hba1cText and recentHba1c all exist, and the root
                    // must be a ScrollView for the cast.
                    binding = FeatureFlagItemBinding.bind(view as ScrollView)
                    val binder = binding!!

                    return binder.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the destroyed views are not held past onDestroyView.
        binding = null
    }
}
