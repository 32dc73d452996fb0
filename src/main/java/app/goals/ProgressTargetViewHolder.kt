/*
 * Shows a target's current and goal values, formatted in their units, together with the lowercased
 * annotation. A progress bar below them switches to a completion drawable once the goal is
 * reached.
 */
package app.goals

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.storage.model.Widget
import app.di.AppComponentImpl
import java.util.Locale

/**
 * Target details with progress bar and annotation text
 */
class ProgressTargetViewHolder(view: View) : TargetViewHolder(view) {

    private val targetDetail: TextView = itemView.findViewById(R.id.targetDetail)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.targetProgress)

    /**
     * Taken from the app component, which must be AppComponentImpl or the cast throws.
     */
    private val unitsFormat = (LorriroApp.instance.component as AppComponentImpl).metricFormatter()

    override fun bind(widget: Widget) {
        super.bind(widget)
        val formattedOriginalValue = unitsFormat.format(widget.currentValue, widget.unitsId, widget.metricId)
        val formattedTargetValue = unitsFormat.format(widget.goalValue, widget.unitsId, widget.metricId)

        // The string resource is parsed as HTML, so markup in it styles the text; the annotation
        // is lowercased in the device's default locale.
        targetDetail.text = HtmlCompat.fromHtml(itemView.context.getString(R.string.target_list_progressbar_current_value_target, formattedOriginalValue, formattedTargetValue, widget.annotation.lowercase(Locale.getDefault())), HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Progress is current divided by goal, as a percentage. For example, 50 against a goal of
        // 50 gives 100, which selects the complete drawable. A result above 100 is clamped by
        // ProgressBar to its max of 100.
        val currentProgressPercentage = widget.currentValue / widget.goalValue * 100
        if (currentProgressPercentage >= 100) {
            progressBar.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progressbar_target_complete)
        } else {
            progressBar.progressDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.progressbar_target)
        }
        progressBar.progress = currentProgressPercentage.toInt()
        progressBar.max = 100
    }
}
