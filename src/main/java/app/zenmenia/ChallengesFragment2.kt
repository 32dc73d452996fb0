/*
 * Shows the third MimeDor explanation screen. It inflates the shared explanation layout and
 * returns its root, then hands its explanation TextView to the base onCreateView, which fills it
 * with mimedor_explanation_three. It also supplies its analytics label, view tag and screen name.
 * The binding is held from createContentView until onDestroyView clears it.
 */
package app.zenmenia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.changetarget.ui.PathJoiner
import com.allianz.wellness.databinding.FragmentMimedorExplanationBinding as IndicatorBinding
import app.medication.EmptyIterators
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventLabel

class ChallengesFragment2 : MimeDorFragment() {

    companion object {
        private val TAG = ChallengesFragment2::class.java.simpleName
    }

    /**
     * Non-null only between createContentView and onDestroyView; getExplanationView dereferences
     * it with !!, so a call outside that window throws.
     */
    private var binding: IndicatorBinding? = null

    override val eventLabel: EventLabel
        get() = EventLabel.MIMEDOR_CHALLEGES

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val screenTag: String
        get() = TAG

    override val screenName: String
        get() {
            val iterator = EmptyIterators.empty()
            var name = "MimeDor_Challenges"
            // Each element the iterator yields is appended after a "/"; with none, the name stays
            // "MimeDor_Challenges".
            while (iterator.hasNext()) {
                name = PathJoiner.join(name, "/", iterator.next() as String)
            }
            return name
        }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val newBinding = IndicatorBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    /**
     * The base onCreateView calls this right after createContentView, so the binding is already
     * set at that point.
     */
    override fun getExplanationView(): TextView? = binding!!.explanationText

    override val titleRes: Int
        get() = R.string.mimedor_explanation_three
}
