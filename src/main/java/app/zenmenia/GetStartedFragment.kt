/*
 * Shows the final MimeDor get-started screen. createContentView inflates the layout and checks
 * that both required children exist before it binds, and it throws if either one is missing.
 * onViewCreated then attaches the onboarding click listener to the button. No explanation view is
 * returned, so the base class sets no title text. The binding is held until onDestroyView clears
 * it.
 */
package app.zenmenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.changetarget.ui.PathJoiner
import androidx.viewbinding.ViewBindings
import app.medication.EmptyIterators
import com.allianz.wellness.databinding.FragmentMimedorGetStartedBinding as DispatchTask
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventLabel
import onboarding.OnboardingClickListener

class GetStartedFragment : MimeDorFragment() {

    companion object {
        private val TAG = GetStartedFragment::class.java.simpleName
    }

    override val eventLabel: EventLabel
        get() = EventLabel.MIMEDOR_GETSTARTED

    private var binding: DispatchTask? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val screenTag: String
        get() = TAG

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated runs after onCreateView has returned, so createContentView has already
        // stored the binding.
        binding!!.getStarted
                .setOnClickListener(OnboardingClickListener(this))
    }

    override val screenName: String
        get() {
            val iterator = EmptyIterators.empty()
            var name = "MimeDor_GetStarted"
            // Any element the iterator yields is joined on with "/"; if there are none, the name
            // is just "MimeDor_GetStarted".
            while (iterator.hasNext()) {
                name = PathJoiner.join(name, "/", iterator.next() as String)
            }
            return name
        }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.fragment_mimedor_get_started, container, false)
        // Id of the first required child that could not be found
        var missingId = R.id.finalText
        val finalText = ViewBindings.findChildViewById<View>(rootView, R.id.finalText) as TextView?
        if (finalText != null) {
            // Once finalText is found, the reported id moves on to getStarted, so the exception
            // names the first missing child in check order.
            missingId = R.id.getStarted
            val getStarted = ViewBindings.findChildViewById<View>(rootView, R.id.getStarted) as Button?
            if (getStarted != null) {
                // Binding happens only after both children are confirmed; the cast requires the
                // layout root to be a LinearLayout, or it throws ClassCastException.
                val newBinding = DispatchTask.bind(rootView as LinearLayout)
                binding = newBinding
                return newBinding.root
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        // The message gives the full resource name of the missing id, not the raw integer.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Returning null makes the base onCreateView skip setting text, so titleRes has no effect on
     * this screen.
     */
    override fun getExplanationView(): TextView? = null
}
