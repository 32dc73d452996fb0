/*
 * Base holder for target rows. bind writes the display name of the widget's data format into the
 * label; ProgressTargetViewHolder and TargetDetailViewHolder call it first, then fill their own
 * views.
 */
package app.goals

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.rest.model.data.dataformats.DataformatsInfo
import com.lorriro.storage.model.Widget

abstract class TargetViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val labelView: TextView = itemView.findViewById(R.id.targetLabel)
    val dataView: TextView = itemView.findViewById(R.id.logData)


    open fun bind(widget: Widget) {
        val data = DataformatsInfo(itemView.context).getDisplayNameFor(widget.dataFormatId)
        labelView.text = data
    }

    companion object {
        /**
         * View type value zero for target rows.
         */
        const val viewType = 0
    }
}
