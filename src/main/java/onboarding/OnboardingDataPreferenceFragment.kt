/*
 * An onboarding step that lets the user pick height, weight and distance units from three radio
 * groups. createView inflates the layout, checks that every required child exists, and only then
 * creates the binding; it must run before onViewCreated, onSaveInatanceState or validate, since
 * they all dereference that binding with !!. onSaveInstanceState and onViewCreated carry each
 * radio button's checked state across recreation through the companion keys. validate needs a
 * choice in every group, and only then writes the chosen units into onboardingInfo.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import app.changetarget.ui.PathJoiner
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.databinding.FragmentOnboardingDataPreferenceBinding as ScreenBinding
import app.medication.EmptyIterators
import app.ui.UiUtils
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.rest.model.me.units.DistanceUnits
import com.lorriro.rest.model.me.units.HeightUnits
import com.lorriro.rest.model.me.units.UserCalteTro
import com.lorriro.rest.model.me.units.WeightUnits

class OnboardingDataPreferenceFragment : OnboardingStepFragment() {
    // Screen label: the screen name followed by any further path segments, joined with "/"
    override val screenName: String = run {
        // Each element is cast to String, so a non-String element throws a ClassCastException. If
        // the iterator yields nothing, the label stays the bare class name.
        val iterator: Iterator<*> = EmptyIterators.empty()
        var name = "OnboardingDataPreferenceFragment"
        while (iterator.hasNext()) {
            name = PathJoiner.join(name, "/", iterator.next() as String)
        }
        name
    }

    /**
     * Set in createView and cleared in onDestroyView. Every later access uses !!, so it must run
     * while a view exists.
     */
    private var binding: ScreenBinding? = null

    override fun getStepTag(): String = TAG
    override fun isSkippable(): Boolean = true
    /**
     * Fragment resources need an attached context, so this throws if called before attach.
     */
    override fun getTitle(): String = resources.getString(R.string.onboarding_data_preference_title)

    override fun onSaveInstanceState(outState: Bundle) {
        // If the fragment is not added, no keys are written. On restore, getBoolean then returns
        // false for each key, leaving every button unchecked.
        if (!this.isAdded) return
        binding!!.let {
            // There is one key per radio button, seven in all, and onViewCreated reads back the
            // same seven keys.
            outState.putBoolean(KEY_HEIGHT_CM_ID, it.radioButtonHeightCm.isChecked)
            outState.putBoolean(KEY_HEIGHT_FT_ID, it.radioButtonHeightFt.isChecked)
            outState.putBoolean(KEY_WEIGHT_KG_ID, it.radioButtonWeightKg.isChecked)
            outState.putBoolean(KEY_WEIGHT_LB_ID, it.radioButtonWeightLb.isChecked)
            outState.putBoolean(KEY_WEIGHT_ST_ID, it.radioButtonWeightSt.isChecked)
            outState.putBoolean(KEY_DISTANCE_KM_ID, it.radioButtonDistanceKm.isChecked)
            outState.putBoolean(KEY_DISTANCE_MI_ID, it.radioButtonDistanceMi.isChecked)
        }
    }

    override fun validate(): Boolean {
        // These defaults remain only if a group's checked id matches none of the ids listed below.
        var heightUnits = HeightUnits.CM
        var weightUnits = WeightUnits.KG
        var distanceUnits = DistanceUnits.KM
        binding!!.let {
            // If any group has no selection, a snackbar is shown and false is returned, and
            // onboardingInfo is left untouched.
            if (!hasCheckedButton(it.radioGroupDistance) ||
                !hasCheckedButton(it.radioGroupWeight) ||
                !hasCheckedButton(it.radioGroupHeight)
            ) {
                activity?.let { activity ->
                    UiUtils.showSnackbar(activity, R.string.please_select_one_or_more_option)
                }
                return false
            }

            // Example: with Ft, St and Mi checked, the three when blocks give FT, ST and MI, so
            // UserCalteTro(FT, ST, MI) is stored.
            when (it.radioGroupHeight.checkedRadioButtonId) {
                R.id.radioButtonHeightCm -> heightUnits = HeightUnits.CM
                R.id.radioButtonHeightFt -> heightUnits = HeightUnits.FT
            }
            when (it.radioGroupWeight.checkedRadioButtonId) {
                R.id.radioButtonWeightKg -> weightUnits = WeightUnits.KG
                R.id.radioButtonWeightLb -> weightUnits = WeightUnits.LB
                R.id.radioButtonWeightSt -> weightUnits = WeightUnits.ST
            }
            when (it.radioGroupDistance.checkedRadioButtonId) {
                R.id.radioButtonDistanceKm -> distanceUnits = DistanceUnits.KM
                R.id.radioButtonDistanceMi -> distanceUnits = DistanceUnits.MI
            }
        }

        onboardingInfo.userCalteTro = UserCalteTro(heightUnits, weightUnits, distanceUnits)
        return true
    }

    /**
     * RadioGroup reports -1 as the checked id when none of its buttons is checked.
     */
    fun hasCheckedButton(group: RadioGroup): Boolean = group.checkedRadioButtonId != -1

    override fun bindViews() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding was set by createView just before this call. savedInstanceState is null on
        // first creation, which leaves the layout's own checked states as they are.
        savedInstanceState?.let {
            binding!!.let {
                it.radioButtonHeightCm.isChecked = savedInstanceState.getBoolean(KEY_HEIGHT_CM_ID)
                it.radioButtonHeightFt.isChecked = savedInstanceState.getBoolean(KEY_HEIGHT_FT_ID)
                it.radioButtonWeightKg.isChecked = savedInstanceState.getBoolean(KEY_WEIGHT_KG_ID)
                it.radioButtonWeightLb.isChecked = savedInstanceState.getBoolean(KEY_WEIGHT_LB_ID)
                it.radioButtonWeightSt.isChecked = savedInstanceState.getBoolean(KEY_WEIGHT_ST_ID)
                it.radioButtonDistanceKm.isChecked = savedInstanceState.getBoolean(KEY_DISTANCE_KM_ID)
                it.radioButtonDistanceMi.isChecked = savedInstanceState.getBoolean(KEY_DISTANCE_MI_ID)
            }
        }

        // The two labels are joined with no separator, and the page view is tracked on every view
        // creation, including after a restore.
        trackPageView("${EventLabel.ONBOARDING}${EventLabel.DIABETES_MANAGEMENT}")
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.fragment_onboarding_data_preference, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.radioButtonDistanceKm
        // Before each lookup, missingId is set to the id being sought, and any null result leaves
        // the block early. Example: if radioGroupHeight is absent, missingId already holds its id,
        // so the exception names it. A view that exists but has the wrong type fails the cast with
        // a ClassCastException instead.
        run {
            val radioButtonDistanceKm =
                ViewBindings.findChildViewById<View>(view, R.id.radioButtonDistanceKm) as AppCompatRadioButton? ?: return@run
            missingId = R.id.radioButtonDistanceMi
            val radioButtonDistanceMi =
                ViewBindings.findChildViewById<View>(view, R.id.radioButtonDistanceMi) as AppCompatRadioButton? ?: return@run
            missingId = R.id.radioButtonHeightCm
            val radioButtonHeightCm =
                ViewBindings.findChildViewById<View>(view, R.id.radioButtonHeightCm) as AppCompatRadioButton? ?: return@run
            missingId = R.id.radioButtonHeightFt
            val radioButtonHeightFt =
                ViewBindings.findChildViewById<View>(view, R.id.radioButtonHeightFt) as AppCompatRadioButton? ?: return@run
            missingId = R.id.radioButtonWeightKg
            val radioButtonWeightKg =
                ViewBindings.findChildViewById<View>(view, R.id.radioButtonWeightKg) as AppCompatRadioButton? ?: return@run
            missingId = R.id.radioButtonWeightLb
            val radioButtonWeightLb =
                ViewBindings.findChildViewById<View>(view, R.id.radioButtonWeightLb) as AppCompatRadioButton? ?: return@run
            missingId = R.id.radioButtonWeightSt
            val radioButtonWeightSt =
                ViewBindings.findChildViewById<View>(view, R.id.radioButtonWeightSt) as AppCompatRadioButton? ?: return@run
            missingId = R.id.radioGroupDistance
            val radioGroupDistance =
                ViewBindings.findChildViewById<View>(view, R.id.radioGroupDistance) as RadioGroup? ?: return@run
            missingId = R.id.radioGroupHeight
            val radioGroupHeight =
                ViewBindings.findChildViewById<View>(view, R.id.radioGroupHeight) as RadioGroup? ?: return@run
            missingId = R.id.radioGroupWeight
            val radioGroupWeight =
                ViewBindings.findChildViewById<View>(view, R.id.radioGroupWeight) as RadioGroup? ?: return@run
            missingId = R.id.textViewDataPreference
            val textViewDataPreference =
                ViewBindings.findChildViewById<View>(view, R.id.textViewDataPreference) as TextView? ?: return@run
            missingId = R.id.textViewDistance
            val textViewDistance =
                ViewBindings.findChildViewById<View>(view, R.id.textViewDistance) as TextView? ?: return@run
            missingId = R.id.textViewHeight
            val textViewHeight =
                ViewBindings.findChildViewById<View>(view, R.id.textViewHeight) as TextView? ?: return@run
            missingId = R.id.textViewWeight
            val textViewWeight =
                ViewBindings.findChildViewById<View>(view, R.id.textViewWeight) as TextView? ?: return@run
            // Reaching this line means all fourteen children were found. The layout root itself
            // must be a ScrollView, or this cast throws.
            val root = view as ScrollView
            // The located local views are not kept; only the binding is stored for later use.
            binding = ScreenBinding.bind(root)
            return root
        }
        // getResourceName gives the full "package:type/entry" name of the first missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs after super.onDestroyView and drops the views. Any !! access before the next
        // createView will throw.
        binding = null
    }

    companion object {
        /**
         * getStepTag returns this simple class name.
         */
        @JvmField val TAG = OnboardingDataPreferenceFragment::class.java.simpleName
        /**
         * onSaveInstanceState writes and onViewCreated reads these keys. Renaming one on only one
         * side silently restores false.
         */
        const val KEY_HEIGHT_CM_ID = "key_height_cm_id"
        const val KEY_HEIGHT_FT_ID = "key_height_ft_id"
        const val KEY_WEIGHT_KG_ID = "key_weight_kg_id"
        const val KEY_WEIGHT_LB_ID = "key_weight_lb_id"
        const val KEY_WEIGHT_ST_ID = "key_weight_st_id"
        const val KEY_DISTANCE_KM_ID = "key_distance_km_id"
        const val KEY_DISTANCE_MI_ID = "key_distance_mi_id"
    }
}
