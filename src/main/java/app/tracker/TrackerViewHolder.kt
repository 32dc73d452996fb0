package app.tracker

import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ViewTrackerItemBinding

/** A tracker row of the tracker list; its clicks go to the list's listener. */
class TrackerViewHolder(
    val itemLayout: ViewTrackerItemBinding,
    val listener: TrackerListAdapter.OnTrackerClickListener
) : RecyclerView.ViewHolder(itemLayout.root)
