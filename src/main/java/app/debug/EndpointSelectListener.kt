package app.debug

import android.widget.RadioButton
import android.widget.RadioGroup
import com.lorriro.feature.debug.DebugMenuFragment
import com.lorriro.network.Endpoint
import io.reactivex.ObservableEmitter

class EndpointSelectListener(private val menuFragment: DebugMenuFragment, private val subscriber: ObservableEmitter<Endpoint>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        // Looks the button up in the binding's radio group (binding.primary); throws if the binding is cleared.
        val radioButton = menuFragment.binding.primary.findViewById<RadioButton>(checkedId)

        // Each button's tag must hold an Endpoint, or this cast throws.
        subscriber.onNext(radioButton.tag as Endpoint)
    }
}
