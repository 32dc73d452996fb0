/*
 * Holds a row's feature-flag item binding together with the SharedPreferencesFlagsProvider that
 * reads and writes flag values; the binding's root view becomes the item view.
 */
package app.featureflag

import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemFeatureFlagBinding as FeatureFlagItemBinding

public class PreferenceViewHolder<T : PreferenceItem>(
    internal val binding: FeatureFlagItemBinding,
    internal val flagsProvider: SharedPreferencesFlagsProvider,
) : RecyclerView.ViewHolder(binding.root)
