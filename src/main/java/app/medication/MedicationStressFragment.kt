/*
 * Screen for entering a stress level on a BubbleSeekbarView. createContentView checks that
 * stressSeekBar and weight_view_slider exist before it creates the binding. bindViews runs from
 * the base onViewCreated and presets the seek bar from the "args_stress_info" argument.
 * saveStressDetail wraps the seek bar value in a StressInfo, logs it and passes it to the view of
 * the activity's presenter, then records an analytics event.
 */
package app.medication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.changetarget.ui.PathJoiner
import logging.Logger
import com.allianz.wellness.databinding.FragmentMedicationStressBinding as DispatchTask
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import com.lorriro.analytics.enums.EventLabel
import com.lorriro.feature.settings.profile.details.medication.MedicationActivity
import com.lorriro.rest.model.me.StressInfo
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleSeekbarView

class MedicationStressFragment : MedicationBaseFragment() {

    private val screenLabel: String

    init {
        // Builds the label the same way as in MedicationPreDiabetesFragment. With an empty
        // iterator it stays "MedicationStressFragment".
        val iterator = EmptyIterators.empty()
        var label = "MedicationStressFragment"
        while (iterator.hasNext()) {
            label = PathJoiner.join(label, "/", iterator.next() as String)
        }

        screenLabel = label
    }

    private var binding: DispatchTask? = null

    override fun bindViews() {
        // If there are no arguments or no StressInfo in them, the seek bar keeps the value it had
        // after inflation.
        if (arguments != null) {
            val info: StressInfo? = requireArguments().getParcelable("args_stress_info")

            if (info != null) {
                binding!!.stressSeekBar.bubbleValue = info.stressLevel
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun saveStressDetail(): Boolean {
        // Reads the binding, so this must run between createContentView and onDestroyView.
        val stressInfo = StressInfo(binding!!.stressSeekBar.bubbleValue)
        Logger.log("storeStressDetail: %s", stressInfo.toString())

        val activity = activity as MedicationActivity
        // If the presenter has no view attached, the ?. call skips the notification, yet true is
        // still returned.
        activity.presenter.view?.onStressSaved(stressInfo)

        trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.SMOKING_MANAGEMENT)
        return true
    }

    override val screenName: String get() = screenLabel

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.fragment_medication_stress, container, false)

        // id follows the lookup in progress, so a missing weight_view_slider is reported by its
        // own resource name.
        var id = R.id.stressSeekBar
        val stressSeekBar = ViewBindings.findChildViewById<View>(rootView, R.id.stressSeekBar) as BubbleSeekbarView?
        if (stressSeekBar != null) {
            id = R.id.weight_view_slider
            val slider = ViewBindings.findChildViewById<View>(rootView, R.id.weight_view_slider) as ImageView?
            if (slider != null) {
                val root = rootView as NestedScrollView
                binding = DispatchTask.bind(root)
                return root
            }
        }

        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getTitle(): String {
        return getString(R.string.onboarding_stress_title)
    }
}
