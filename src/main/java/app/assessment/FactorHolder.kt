/*
 * Holds a factor row's view binding so the adapter can fill its views.
 */
package app.assessment

import androidx.recyclerview.widget.RecyclerView

import com.allianz.wellness.databinding.ItemHealthRiskResultFactorBinding as FactorItemBinding

class FactorHolder(val binding: FactorItemBinding) : RecyclerView.ViewHolder(binding.root)
