/*
 * Shows a target's current and goal values as two HTML-formatted lines, choosing the formatter by
 * the widget's data format.
 */
package app.goals

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.storage.model.Widget
import app.di.AppComponentImpl
import app.onboarding2.Hba1cValue

/**
 * Target details with current/goal status and no progress bar
 */
class TargetDetailViewHolder(view: View) : TargetViewHolder(view) {

    private val targetDetail: TextView = itemView.findViewById(R.id.targetDetail)
    private val goalDetail: TextView = itemView.findViewById(R.id.goalDetail)

    /**
     * Both helpers come from the app component, which must be AppComponentImpl or the cast throws.
     */
    private val hba1cPresenter = (LorriroApp.instance.component as AppComponentImpl).hba1cPresenter()
    private val unitsFormat = (LorriroApp.instance.component as AppComponentImpl).metricFormatter()

    /**
     * HBA1C values go through the HbA1c presenter and WEIGHT values through the unit formatter.
     * Any other format yields an empty string, so both lines show their templates with nothing
     * filled in.
     */
    override fun bind(widget: Widget) {
        super.bind(widget)
        val dataFormat = DataFormat.fromString(widget.dataFormatId)
        val current = when (dataFormat) {
            DataFormat.HBA1C -> hba1cPresenter.formatValue(Hba1cValue(widget.currentValue))
            DataFormat.WEIGHT -> unitsFormat.format(widget.currentValue, widget.unitsId, widget.metricId)
            else -> ""
        }
        val target = when (dataFormat) {
            DataFormat.HBA1C -> hba1cPresenter.formatValue(Hba1cValue(widget.goalValue))
            DataFormat.WEIGHT -> unitsFormat.format(widget.goalValue, widget.unitsId, widget.metricId)
            else -> ""
        }
        // fromHtml lets markup in the string resources style the text.
        targetDetail.text = HtmlCompat.fromHtml(itemView.context.getString(R.string.target_list_no_progressbar_current, current), HtmlCompat.FROM_HTML_MODE_LEGACY)
        goalDetail.text = HtmlCompat.fromHtml(itemView.context.getString(R.string.target_list_no_progressbar_target, target), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
