/*
 * Drives the list on a weekly details screen, turning each PelteRioScreenComponent into one of
 * five row kinds: headline, weekly progress bar, trackers card, trackers sync card and
 * recommendations card. Each item's own getViewType picks the holder that onCreateViewHolder
 * inflates, and onBindViewHolder casts the item to the component subtype that holder expects.
 * DiffUtil comparisons are left to the components themselves. When a change payload arrives,
 * holders are rebound with skip set to true and redo only their interactive or state-driven parts.
 * Taps are forwarded to the six constructor callbacks rather than changing the list here.
 */
package com.lorriro.feature.home.pelterio.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.metrics.DateTimeFormatting
import app.pelterio.ExpandAction
import app.pelterio.ScreenComponent as PelteRioScreenComponent
import app.util.hide
import app.util.setSafeClickListener
import app.util.setVisibleOrGone
import app.util.show
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ItemPelteRioScreenComponentHeadlineBinding
import com.allianz.wellness.databinding.ItemPelteRioScreenComponentTrackersCardBinding
import com.allianz.wellness.databinding.ItemPelteRioScreenComponentTrackersSyncBinding
import com.allianz.wellness.databinding.ItemPelteRioScreenComponentWeekProgressBinding
import com.allianz.wellness.databinding.ItemPelteRioScreenComponentWhoCardBinding
import com.lorriro.feature.home.pelterio.PelteRioProgressBarView

/**
 * The constructor lambdas are the only way rows report taps. onActivityClick receives an
 * ExpandAction carrying a week's stable id and the expanded state being asked for.
 */
class PelteRioDetailsScreenAdapter(
    @JvmField val onTrackersClick: () -> Unit,
    @JvmField val onSeeAllClick: () -> Unit,
    private val onActivityClick: (ExpandAction) -> Unit,
    @JvmField val onMoreClick: () -> Unit,
    @JvmField val onToggleClick: () -> Unit,
    @JvmField val onSettingsClick: () -> Unit
) :
    ListAdapter<PelteRioScreenComponent, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Each component's getViewType must return one of 0 to 4, the only codes onCreateViewHolder
     * accepts; any other value makes holder creation throw.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).getViewType()


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates extends BindingViewHolder, so this cast holds. The
        // item casts below also need the view type and the component subtype to agree: a type 2
        // row must hold a FooterItem, or a ClassCastException is thrown.
        val vh = holder as BindingViewHolder<*>
        val item = getItem(position)
        when (vh) {
            is HeadlineViewHolder -> vh.bind(item as PelteRioScreenComponent.HeadlineItem)
            is WeeklyProgressViewHolder -> vh.bind(item as PelteRioScreenComponent.WeeklyProgressItem)
            is TrackersCardViewHolder -> vh.bind(item as PelteRioScreenComponent.FooterItem)
            is TrackersSyncCardViewHolder -> vh.bind(item as PelteRioScreenComponent.TrackersSyncItem)
            is WhoRecommendationsViewHolder -> vh.bind(item as PelteRioScreenComponent.DividerItem)
        }
    }

    /**
     * RecyclerView calls this overload when it has payloads. An empty list, which is what arrives
     * when getChangePayload returned null, means a full rebind. A non-empty list means a partial
     * bind in which each holder gets skip = true.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ): Unit = with(holder as BindingViewHolder<*>) {
        val item = getItem(position)
        if (payloads.isEmpty()) {
            // Delegates to the two-argument overload above, which binds with skip left at false.
            onBindViewHolder(this, position)
        } else {
            when (this) {
                is HeadlineViewHolder -> this.bind(item as PelteRioScreenComponent.HeadlineItem, skip = true)
                is WeeklyProgressViewHolder -> this.bind(item as PelteRioScreenComponent.WeeklyProgressItem, skip = true)
                is TrackersCardViewHolder -> this.bind(item as PelteRioScreenComponent.FooterItem, skip = true)
                is TrackersSyncCardViewHolder -> this.bind(item as PelteRioScreenComponent.TrackersSyncItem, skip = true)
                is WhoRecommendationsViewHolder -> this.bind(item as PelteRioScreenComponent.DividerItem, skip = true)
            }
        }
    }



    /**
     * Codes 0 to 4 map one to one onto the five holder classes. Each binding is inflated with
     * attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HeadlineViewHolder(
                ItemPelteRioScreenComponentHeadlineBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            1 -> WeeklyProgressViewHolder(
                ItemPelteRioScreenComponentWeekProgressBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            2 -> TrackersCardViewHolder(
                ItemPelteRioScreenComponentTrackersCardBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            3 -> TrackersSyncCardViewHolder(
                ItemPelteRioScreenComponentTrackersSyncBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            4 -> WhoRecommendationsViewHolder(
                ItemPelteRioScreenComponentWhoCardBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Common base that lets both onBindViewHolder overloads treat every row alike. skip is false
     * on a full bind. When it is true, the holder keeps the content already drawn and updates only
     * what a change payload can affect.
     */
    abstract class BindingViewHolder<T>(itemVIew: View) :
        RecyclerView.ViewHolder(itemVIew) {
        abstract fun bind(item: T, skip: Boolean = false)
    }

    companion object {
        /**
         * Identity, equality and payload decisions are all left to PelteRioScreenComponent.
         * DiffUtil asks for a payload only when isSameItem is true and areContentsTheSame is
         * false. The payload call is made on the new item, with the old item as its argument.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PelteRioScreenComponent>() {

            override fun areItemsTheSame(
                oldItem: PelteRioScreenComponent,
                newItem: PelteRioScreenComponent
            ): Boolean = oldItem.isSameItem(newItem)

            override fun areContentsTheSame(
                oldItem: PelteRioScreenComponent,
                newItem: PelteRioScreenComponent
            ): Boolean = oldItem.areContentsTheSame(newItem)

            override fun getChangePayload(
                oldItem: PelteRioScreenComponent,
                newItem: PelteRioScreenComponent
            ): Any? = newItem.getChangePayload(oldItem)
        }
    }

    inner class HeadlineViewHolder(private val binding: ItemPelteRioScreenComponentHeadlineBinding) :
        BindingViewHolder<PelteRioScreenComponent.HeadlineItem>(binding.root) {
        /**
         * A partial bind does nothing here, so a headline changes only on a full bind.
         * headlineTitle is read as a string resource id. For the current week the see-all link is
         * hidden and the padding removed; for other weeks the link forwards to onSeeAllClick.
         */
        override fun bind(item: PelteRioScreenComponent.HeadlineItem, skip: Boolean) {
            if (skip) return
            binding.headline.text =
                itemView.resources.getString(item.headlineTitle)

            if (item.isCurrentWeek) {
                binding.seeAll.hide()
                binding.root.setPadding(0, 0, 0, 0)
            } else {
                binding.seeAll.setOnClickListener { onSeeAllClick() }
            }

        }
    }

    inner class WeeklyProgressViewHolder(private val binding: ItemPelteRioScreenComponentWeekProgressBinding) :
        BindingViewHolder<PelteRioScreenComponent.WeeklyProgressItem>(binding.root) {
        /**
         * The first block runs only on full binds and resets the row to a collapsed look. The code
         * after it runs on every bind, so a payload update can still swap listeners, turn the
         * arrow and show or hide the activities.
         */
        override fun bind(item: PelteRioScreenComponent.WeeklyProgressItem, skip: Boolean) {
            // The layout's root view must be a PelteRioProgressBarView or this cast throws.
            val progressBar = binding.root as PelteRioProgressBarView
            val progressBarBinding = progressBar.binding
            if (skip.not()) {
                progressBar.showProgress(
                    item.progress,
                    item.maxProgress,
                    item.startDate,
                    item.endDate
                )
                progressBar.setActivities(item.activities)
                // The current week gets a black more icon that opens a menu; past weeks get a grey
                // expand arrow.
                progressBarBinding.optionsButton.setImageResource(if (item.isCurrentWeek) R.drawable.ic_more else R.drawable.ic_expand_more)
                val context = itemView.context
                val color = if (item.isCurrentWeek) R.color.black else R.color.grey_4
                progressBarBinding.optionsButton.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        color
                    )
                )
                // The row is collapsed first so a recycled row starts from a known state before
                // the expanded flag is applied.
                progressBarBinding.activitiesContainer.hide()
                progressBarBinding.row.isClickable = false
                // INVISIBLE rather than GONE keeps the button's space in the layout for past
                // weeks.
                progressBarBinding.optionsButton.visibility = if (item.isCurrentWeek) View.VISIBLE else View.INVISIBLE
            }

            if (item.isCurrentWeek) {
                progressBarBinding.row.isClickable = false
                // A new menu is built on each tap. The handler returns true for any item, so items
                // other than the two matched ones are consumed too.
                progressBarBinding.optionsButton.setOnClickListener { v ->
                    PopupMenu(v.context, v).apply {
                        inflate(R.menu.popup_keep_moving_weekend_menu)
                        setOnMenuItemClickListener { menuItem ->
                            when (menuItem.itemId) {
                                R.id.set_weekly_target -> onSettingsClick()
                                R.id.mute_weekend_notifications -> onToggleClick()
                            }
                            true
                        }
                        show()
                    }
                }
            } else {
                progressBarBinding.optionsButton.background = null
                // The row asks for the week to flip its expanded state. It takes taps, but not
                // focus.
                progressBarBinding.row.setOnClickListener { onActivityClick(ExpandAction(item.getStableId(), !item.expanded)) }
                progressBarBinding.row.isClickable = true
                progressBarBinding.row.isFocusable = false
                // Worked case: expanded true turns the arrow to 180 degrees over 300 ms, and false
                // turns it back to 0. On a payload bind this is what animates the toggle, since
                // the full-bind block above is skipped.
                val rotation = if (item.expanded) 180f else 0f
                progressBarBinding.optionsButton.animate()
                    .rotation(rotation)
                    .setDuration(300)
                    .start()
            }
            // Every bind path ends with the activity list shown only for an expanded week.
            progressBarBinding.activitiesContainer.setVisibleOrGone(item.expanded)
        }
    }

    inner class TrackersCardViewHolder(private val binding: ItemPelteRioScreenComponentTrackersCardBinding) :
        BindingViewHolder<PelteRioScreenComponent.FooterItem>(binding.root) {
        /**
         * Only a full bind sets the listener. The item's fields are not read, so the card looks
         * the same for any FooterItem.
         */
        override fun bind(item: PelteRioScreenComponent.FooterItem, skip: Boolean) {
            val card = binding.connectTrackerHolder
            if (!skip) card.setButtonClickListener { onTrackersClick() }
        }
    }

    inner class WhoRecommendationsViewHolder(private val binding: ItemPelteRioScreenComponentWhoCardBinding) :
        BindingViewHolder<PelteRioScreenComponent.DividerItem>(binding.root) {
        /**
         * The DividerItem is not read; a full bind only wires the more button to onMoreClick.
         */
        override fun bind(item: PelteRioScreenComponent.DividerItem, skip: Boolean) {
            with(binding.whoRecommendationsCard) {
                if (!skip) moreBtn.setOnClickListener { onMoreClick() }
            }
        }
    }

    inner class TrackersSyncCardViewHolder(private val binding: ItemPelteRioScreenComponentTrackersSyncBinding) :
        BindingViewHolder<PelteRioScreenComponent.TrackersSyncItem>(binding.root) {
        /**
         * The sync state below is applied on every bind, so a payload alone can switch between the
         * spinning icon and the last-updated text.
         */
        override fun bind(item: PelteRioScreenComponent.TrackersSyncItem, skip: Boolean) {
            val syncCard = binding.trackersSyncCard
            if (!skip) syncCard.syncMsgView.show()


            if (item.syncingInProgress) {
                syncCard.syncLabel.text =
                    itemView.context.resources.getString(R.string.msg_weekly_target_widget_sync)
                // While syncing, the icon spins with an indefinite counter-clockwise rotation
                // until a later bind clears it.
                syncCard.syncIcon.startAnimation(
                    AnimationUtils.loadAnimation(
                        itemView.context,
                        R.anim.rotate_counter_clockwise_indefinitely
                    )
                )
            } else {
                syncCard.syncIcon.clearAnimation()
                // Only a non-null lastUpdatedTime sets the label and shows the settings link. When
                // it is null, the label and link keep whatever a previous bind left on this view.
                item.lastUpdatedTime?.let {
                    syncCard.syncLabel.text =
                        itemView.context.getString(
                            R.string.keep_moving_trackers_last_updated,
                            DateTimeFormatting.getRelativeTime(it)
                        )
                    syncCard.trackersSettings.show()
                    syncCard.trackersSettings.setSafeClickListener { onTrackersClick() }
                }
            }
        }
    }

}
