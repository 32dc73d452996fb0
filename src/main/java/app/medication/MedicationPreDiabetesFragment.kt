/*
 * Screen that shows and edits a recent HbA1c value. createContentView checks that the required
 * views exist before it creates the binding. onViewCreated seeds the value from the
 * "args_diabetes_info" argument and gives a picker dialog found under the "Hba1cDialog" tag a
 * fresh callback. Each picked value goes to showHba1c, which formats it through hba1cPresenter and
 * keeps it in hba1c. saveDiabetesInfo then sends a DiabetesInfo built from that value to
 * MedicationActivity and records an analytics event. The binding is valid only from
 * createContentView until onDestroyView.
 */
package app.medication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.lorriro.feature.settings.profile.details.medication.MedicationPreDiabetesShowDatePickerCallback
import androidx.viewbinding.ViewBindings
import app.changetarget.ui.PathJoiner
import com.allianz.wellness.databinding.FragmentMedicationPrediabetesBinding as FeatureFlagItemBinding
import app.onboarding2.Hba1cPickerDialog
import app.onboarding2.Hba1cValue
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.settings.profile.details.medication.MedicationActivity
import com.lorriro.rest.model.me.DiabetesInfo

class MedicationPreDiabetesFragment : MedicationBaseFragment() {

    companion object {
        const val REQUEST_CODE = 0
    }

    private val screenLabel: String

    init {
        // screenLabel starts as the class name, and each element of EmptyIterators.empty() is cast
        // to String and passed to PathJoiner.join with the label and "/". If the iterator yields
        // nothing, the label stays "MedicationPreDiabetesFragment".
        val iterator = EmptyIterators.empty()
        var label = "MedicationPreDiabetesFragment"
        while (iterator.hasNext()) {
            label = PathJoiner.join(label, "/", iterator.next() as String)
        }

        screenLabel = label
    }

    private var binding: FeatureFlagItemBinding? = null

    override fun bindViews() {
        // Runs from the base onViewCreated after createContentView has set binding, and throws if
        // binding is null.
        val binding = binding!!
        (binding.recentHba1c as TextView).setOnClickListener { showDatePicker() }
    }

    // Each click opens a new HbA1c picker whose chosen value reaches showHba1c.
    fun showDatePicker() {
        val dialog = Hba1cPickerDialog()
        dialog.onValueSelected = MedicationPreDiabetesShowDatePickerCallback(this)
        // The tag must match the lookup in onViewCreated, so a dialog found again under it gets a
        // new callback.
        dialog.show(childFragmentManager, "Hba1cDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Starts at 0 and is replaced by each value shown. saveDiabetesInfo reads its percentageValue.
     */
    var hba1c = Hba1cValue(0f)

    /**
     * Needs a live binding, so it must not run after onDestroyView.
     */
    fun showHba1c(value: Hba1cValue) {
        (binding!!.recentHba1c as TextView).text = hba1cPresenter.formatValue(value)

        hba1c = value
    }

    fun saveDiabetesInfo(): Boolean {
        // Sends an empty list together with the current HbA1c percentage.
        val diabetesInfo =
            DiabetesInfo(arrayListOf(), hba1c.percentageValue)

        (activity as MedicationActivity).notifyDiabetesResult(diabetesInfo, true)

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.DIABETES_MANAGEMENT)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call runs bindViews, so the click listener is set before the first value is
        // shown.
        super.onViewCreated(view, savedInstanceState)

        val diabetesInfo: DiabetesInfo? = arguments?.getParcelable("args_diabetes_info")

        val hba1cValue =
            diabetesInfo?.let { Hba1cValue(it.hba1c) } ?: Hba1cValue(0f)

        showHba1c(hba1cValue)

        val fragment = childFragmentManager.findFragmentByTag("Hba1cDialog")

        // The type check also rejects null, so when no dialog is open nothing is rewired.
        if (fragment != null && fragment is Hba1cPickerDialog) {
            fragment.onValueSelected = { showHba1c(it) }
        }

        trackPageView("${EventLabel.ONBOARDING}${EventLabel.DIABETES_MANAGEMENT}")
    }

    override val screenName: String get() = screenLabel

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.fragment_medication_prediabetes,
                container,
                false)

        // id always holds the view currently being looked up, so the exception names the first one
        // missing. For example, if divider is found but hba1cText is not, the message gives
        // hba1cText's resource name.
        var id = R.id.divider
        val divider = ViewBindings.findChildViewById<View>(rootView, R.id.divider)
        if (divider != null) {
            id = R.id.hba1cText
            val hba1cText = ViewBindings.findChildViewById<View>(rootView, R.id.hba1cText) as TextView?
            if (hba1cText != null) {
                id = R.id.recent_hba1c
                val recentHba1c = ViewBindings.findChildViewById<View>(rootView, R.id.recent_hba1c) as TextView?
                if (recentHba1c != null) {
                    // The layout's root must be a NestedScrollView, or this cast fails.
                    val root = rootView as NestedScrollView
                    binding = FeatureFlagItemBinding.bind(root)
                    return root
                }
            }
        }

        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getTitle(): String {
        return getString(R.string.onboarding_diabetes_title)
    }
}
