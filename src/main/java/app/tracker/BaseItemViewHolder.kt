package app.tracker

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A section header row of the tracker list. */
class BaseItemViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView)
