/*
 * Lists potential targets in a bottom sheet, one row per target with its icon and label. Tapping a
 * row emits that target on targetClicks. Assigning targets does not notify the adapter, so the
 * caller must trigger a refresh after replacing the list.
 */
package com.lorriro.feature.target

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemBottomSheetTargetBinding
import com.jakewharton.rxrelay2.PublishRelay
import com.lorriro.rest.model.goals.PotentialTarget
import com.lorriro.utils.extensions.loadImage

class PotentialTargetBottomSheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val targetClicks = PublishRelay.create<PotentialTarget>()
    /**
     * A PublishRelay never errors or completes, and subscribers receive only taps made after they
     * subscribe.
     */
    private val onTargetClick: (PotentialTarget) -> Unit = { targetClicks.accept(it) }

    var targets = emptyList<PotentialTarget>()

    override fun getItemCount(): Int {
        return targets.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates TargetViewHolder.
        val binding = (holder as TargetViewHolder).binding
        val item: PotentialTarget = targets[position]
        binding.potentialTargetImage.loadImage(item.iconId)
        binding.potentialTargetName.text = item.label
        // Set on every bind so a recycled row reports the item it now shows, not the one it showed
        // earlier.
        binding.root.setOnClickListener { onTargetClick.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TargetViewHolder(
            ItemBottomSheetTargetBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    inner class TargetViewHolder(val binding: ItemBottomSheetTargetBinding) :
        RecyclerView.ViewHolder(binding.root)
}
