package app.featureflag

import android.widget.CompoundButton

/**
 * A labs row's switch: stores the flag's local value each time the switch changes.
 */
class FeatureToggleListener(
    private val holder: PreferenceViewHolder<*>,
    private val item: PreferenceItem
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        holder.flagsProvider.setEnabled(item, isChecked)
    }
}
