/*
 * Feeds one RecyclerView with the widgets first and the potential target categories after them.
 * Positions below widgets.size index widgets, and the rest index progressItems shifted by
 * widgets.size. Widget rows use a layout with or without a progress bar, chosen by the widget's
 * data format, while category rows use a flat card. Click listeners are attached once per holder
 * and read the bound item from itemView.tag, so onBindViewHolder must keep that tag current. The
 * selection and divider checks follow the same split between widgets and categories.
 */
package com.lorriro.feature.target

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cards.decor.CardViewHolder
import app.cards.decor.ItemDividerFilter
import com.allianz.wellness.R
import com.jakewharton.rxrelay2.PublishRelay
import com.lorriro.feature.card.CardRatio
import com.lorriro.feature.card.TextSize
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.storage.model.Widget
import app.goals.PotentialTargetCategory
import app.goals.ProgressTargetViewHolder
import app.goals.TargetClickListener
import app.goals.TargetDetailViewHolder
import app.goals.TargetSelectionFilter
import app.goals.TargetViewHolder

class TargetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDividerFilter,
    TargetSelectionFilter {

    private companion object {
        const val VIEW_TYPE_PROGRESS = 100
        const val VIEW_TYPE_DATA = 101
        const val VIEW_TYPE_TARGET = 102
    }

    var lastRefreshTime = 0L

    var widgets = emptyList<Widget>()
    var progressItems = emptyList<PotentialTargetCategory>()

    val progressClicks = PublishRelay.create<PotentialTargetCategory>()
    val widgetClicks = PublishRelay.create<Widget>()
    val widgetRemoveRequests = PublishRelay.create<Widget>()

    val pollIntervalMs = 1_000L

    override fun isSelectable(position: Int): Boolean {
        // Only widget rows can be selected: with 3 widgets and 2 categories, positions 0 to 2
        // return true and 3 to 4 return false.
        return position < widgets.size
    }

    override fun shouldDivide(position: Int): Boolean {
        // Divides only after the last widget, which is position 2 for 3 widgets; with no widgets
        // the target is -1, so no row matches.
        return position == widgets.size - 1
    }

    override fun getItemCount(): Int {
        return widgets.size + progressItems.size
    }

    /**
     * Example with 3 widgets: position 4 is not below 3, so it is VIEW_TYPE_TARGET and binds
     * progressItems[1].
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < widgets.size -> {
                // Weight and HbA1c widgets are shown without a progress bar
                when (DataFormat.fromString(widgets[position].dataFormatId)) {
                    DataFormat.WEIGHT, DataFormat.HBA1C -> VIEW_TYPE_DATA
                    else -> VIEW_TYPE_PROGRESS
                }
            }
            else -> VIEW_TYPE_TARGET
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_PROGRESS, VIEW_TYPE_DATA -> {
                (holder as TargetViewHolder).bind(widgets[position])
                // The remove handler built in onCreateViewHolder casts this tag to Widget, so it
                // must be set on every bind of a widget row.
                holder.itemView.tag = widgets[position]
            }
            VIEW_TYPE_TARGET -> {
                (holder as CardViewHolder).bind(
                    progressItems[position - widgets.size].potentialTarget.label,
                    null,
                    progressItems[position - widgets.size].potentialTarget.iconId,
                    null
                )
                // Holds the category itself, not a Widget, so widget-only handlers must never be
                // attached to card rows.
                holder.itemView.tag = progressItems[position - widgets.size]
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PROGRESS, VIEW_TYPE_DATA -> {
                val viewHolder: TargetViewHolder = when (viewType) {
                    VIEW_TYPE_PROGRESS -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_target_progress_bar, parent, false)
                        ProgressTargetViewHolder(view)
                    }
                    else -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_target_no_progress_bar, parent, false)
                        TargetDetailViewHolder(view)
                    }
                }

                // Attached once per holder rather than per bind, so the handlers learn which item
                // was tapped from itemView.tag at click time.
                viewHolder.itemView.setOnClickListener(TargetClickListener(this, 0))
                val onRemoveClick = {
                    val widget = viewHolder.itemView.tag as Widget
                    widgetRemoveRequests.accept(widget)
                }
                // Only a tap on dataView requests removal; a tap elsewhere on the row goes to the
                // TargetClickListener.
                viewHolder.dataView.setOnClickListener { onRemoveClick() }

                viewHolder
            }
            else -> {
                val cardViewHolder = CardViewHolder.create(parent, CardRatio.TALL, TextSize.BODY, false)
                cardViewHolder.itemView.setOnClickListener(TargetClickListener(this, 1))
                cardViewHolder.constraintLayout.setBackgroundColor(
                    ContextCompat.getColor(cardViewHolder.itemView.context, R.color.grey_2)
                )
                (cardViewHolder.itemView as CardView).cardElevation = 0f

                cardViewHolder
            }
        }
    }
}
