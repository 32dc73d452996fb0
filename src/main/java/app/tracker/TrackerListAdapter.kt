/*
 * Shows a RecyclerView list of header rows and tracker rows built from TrackerListItem values.
 * getItemViewType maps each item to a type number, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the item back by holder type and fills it. DIFF_CALLBACK
 * tells ListAdapter how to match old and new lists: trackers by id, everything else by equality.
 * Taps on a tracker row's action area hand its Tracker to the listener supplied in the
 * constructor.
 */
package app.tracker

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.metrics.ImageUtils
import app.tracker.TrackerListItem.HeaderItem
import app.tracker.TrackerListItem.TrackerItem
import app.util.hide
import app.util.show
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ViewTrackerItemBinding
import com.lorriro.feature.tracker.list.TrackerConnectionState
import com.lorriro.rest.model.trackers.Tracker

class TrackerListAdapter(val listener: OnTrackerClickListener) : ListAdapter<TrackerListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // Only HeaderItem gets type 1; every other item gets 2 and is later cast to TrackerItem,
        // so the list may contain only those two kinds.
        return when (item) {
            is HeaderItem -> {
                1
            }

            else -> {
                2
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                BaseItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_tracker_list_header, parent, false))
            }

            2 -> {
                val itemLayout = ViewTrackerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TrackerViewHolder(itemLayout, listener)
            }

            else -> {
                // getItemViewType returns only 1 or 2, so this is reached only if the two methods
                // disagree.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is BaseItemViewHolder -> {
                val item = getItem(position) as HeaderItem
                holder.rowView.findViewById<TextView>(R.id.headerTitle)
                        .text = item.header
            }

            is TrackerViewHolder -> {
                val item = getItem(position) as TrackerItem
                val ctx = holder.itemLayout.root.context

                // The title container's enabled state mirrors whether the tracker is connected.
                holder.itemLayout.trackerItemTitleContainer.isEnabled = item.isTrackerConnected

                holder.itemLayout.trackerItemTitle.text = if (item.trackerTitle != null) {
                    item.trackerTitle
                } else {
                    // Without a title, the device name is used: the first letter of Build.BRAND
                    // upper-cased in the default locale, the rest of the brand, a space, then
                    // Build.MODEL. For example, brand "acme" and model "X1" give "Acme X1" inside
                    // the my_tracker string.
                    ctx.getString(R.string.my_tracker, Build.BRAND
                            .substring(0, 1)
                            .toUpperCase() + Build.BRAND
                            .substring(1) + " " + Build.MODEL)
                }

                // Holders are recycled, so the icon is cleared explicitly when there is no URL;
                // otherwise it would keep the previous row's image.
                if (item.trackerIconUrl != null && !item.trackerIconUrl.isNullOrEmpty()) {
                    ImageUtils.loadImageScaled(ctx, item.trackerIconUrl, holder.itemLayout.trackerItemIcon, ImageView.ScaleType.FIT_CENTER)
                } else {
                    holder.itemLayout.trackerItemIcon.setImageDrawable(null)
                }

                // Both descriptions include the tracker id, so accessibility services can tell one
                // row's buttons from another's.
                holder.itemLayout.trackerItemConnectBtn.contentDescription = ctx.getString(R.string.trackers_list_connect, item.tracker.id)
                holder.itemLayout.trackerItemAction.contentDescription = ctx.getString(R.string.trackers_list_action, item.tracker.id)


                // Disconnected shows only the connect button. Any other state shows the action
                // text: "repair" in the danger color for RequiresRepair, and "disconnect" in the
                // brand color otherwise.
                if (item.trackerConnectionState == TrackerConnectionState.Disconnected) {
                    holder.itemLayout.trackerItemConnectBtn.show()
                    holder.itemLayout.trackerItemAction.hide()
                } else {
                    holder.itemLayout.trackerItemConnectBtn.hide()
                    holder.itemLayout.trackerItemAction.show()
                    when (item.trackerConnectionState) {
                        TrackerConnectionState.RequiresRepair -> {
                            holder.itemLayout.trackerItemAction.text = ctx.getString(R.string.repair)
                            holder.itemLayout.trackerItemAction.setTextColor(ContextCompat.getColor(ctx, R.color.danger))
                        }

                        else -> {
                            holder.itemLayout.trackerItemAction.text = ctx.getString(R.string.disconnect)
                            holder.itemLayout.trackerItemAction.setTextColor(ContextCompat.getColor(ctx, R.color.branding_primary))
                        }
                    }
                }

                val time = item.trackerSyncRelativeTime
                // A null relative time hides the sync label, so a recycled row does not show an
                // old value.
                if (time == null) {
                    holder.itemLayout.trackerSyncTime.hide()
                } else {
                    holder.itemLayout.trackerSyncTime.show()
                    holder.itemLayout.trackerSyncTime.text = ctx.getString(R.string.label_relative_sync_time, time)
                }

                // The listener is set again on every bind, so it always captures the item
                // currently bound to this holder.
                holder.itemLayout.trackerAction.setOnClickListener { holder.listener.onTrackerClicked(item.tracker) }
            }
        }
    }

    interface OnTrackerClickListener {
        fun onTrackerClicked(tracker: Tracker)
    }

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TrackerListItem>() {

            override fun areItemsTheSame(old: TrackerListItem, new: TrackerListItem): Boolean {
                // Two TrackerItems count as the same row when their tracker ids match, so a change
                // of state is applied as an update to that row rather than a removal and
                // insertion. Other pairs fall back to equals.
                if (old is TrackerItem && new is TrackerItem) {
                    return old.tracker.id.equals(new.tracker.id)
                } else {
                    return old.equals(new);
                }
            }

            override fun areContentsTheSame(old: TrackerListItem, new: TrackerListItem): Boolean {
                // Contents compare with ==, so a rebind happens only when the items are not equal.
                return old == new
            }
        }
    }
}
