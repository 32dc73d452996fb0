/*
 * Shows the MimeDor intro screen. createContentView inflates the layout, confirms that the intro
 * text child exists, and only then binds it and returns the root. No explanation view is returned,
 * so the base class leaves the text as laid out and titleRes is unused. The binding is kept from
 * createContentView until onDestroyView sets it back to null.
 */
package app.zenmenia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.changetarget.ui.PathJoiner
import androidx.viewbinding.ViewBindings
import app.medication.EmptyIterators
import com.allianz.wellness.databinding.FragmentMimedorIntroBinding as ItemCreatePostAddAttachmentBinding
import com.allianz.wellness.R
import com.lorriro.analytics.enums.EventLabel

class SloganFragment : MimeDorFragment() {

    companion object {
        private val TAG = SloganFragment::class.java.simpleName
    }

    private var binding: ItemCreatePostAddAttachmentBinding? = null

    override val eventLabel: EventLabel
        get() = EventLabel.MIMEDOR_SLOGAN

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val screenTag: String
        get() = TAG

    override val screenName: String
        get() {
            val iterator = EmptyIterators.empty()
            var name = "MimeDor_Slogan"
            // Each element the iterator yields is appended after a "/"; with none, the name stays
            // "MimeDor_Slogan".
            while (iterator.hasNext()) {
                name = PathJoiner.join(name, "/", iterator.next() as String)
            }
            return name
        }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.fragment_mimedor_intro, container, false)
        // intro_text is the only child checked before binding.
        val introText = ViewBindings.findChildViewById<View>(rootView, R.id.intro_text) as TextView?
        if (introText == null) {
            val resourceName = rootView.resources.getResourceName(R.id.intro_text)
            // A layout without intro_text fails here with its resource name in the message, rather
            // than being bound.
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast requires the inflated root to be a LinearLayout, or it throws
        // ClassCastException.
        val newBinding = ItemCreatePostAddAttachmentBinding.bind(rootView as LinearLayout)
        binding = newBinding
        return newBinding.root
    }

    /**
     * Null tells the base onCreateView to skip setting text.
     */
    override fun getExplanationView(): TextView? = null
}
