/*
 * Shows weekly history entries as recycler rows, each one a PelteRioProgressBarView.
 * onCreateViewHolder inflates the item layout and wraps it in a holder. onBindViewHolder then
 * gives the bar that week's minutes against its weekly goal, plus the week's start and end days.
 */
package app.melravio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemWeeklyHistoryBinding as IndicatorBinding
import com.lorriro.feature.home.pelterio.PelteRioProgressBarView
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyHistory

/**
 * Display a list of historical performance for the keep-moving target.
 */
internal class WeeklyHistoryAdapter : RecyclerView.Adapter<WeeklyHistoryAdapter.WeeklyHistoryViewHolder>() {

    /**
     * Setting this list does not notify the adapter, so the caller must also call a notify method
     * for the rows to redraw.
     */
    var weeks: List<WeeklyHistory> = listOf()

    override fun getItemCount(): Int {
        return weeks.size
    }

    override fun onBindViewHolder(holder: WeeklyHistoryViewHolder, position: Int) {
        // Each bind also turns off clicks on the bar's activity card, so history rows don't react
        // to taps.
        val w = weeks[position]
        (holder.binding.progressBar as PelteRioProgressBarView).showProgress(
            progress = w.minutes,
            target = w.weeklyGoal,
            weekStartDay = w.weekStartDay,
            weekEndDay = w.weekEndDay
        )

        (holder.binding.progressBar as PelteRioProgressBarView).binding.activityCardView.isClickable = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeeklyHistoryAdapter.WeeklyHistoryViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding = IndicatorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WeeklyHistoryViewHolder(binding)
    }

    /**
     * The inflated root must be a PelteRioProgressBarView or this cast throws.
     */
    class WeeklyHistoryViewHolder(val binding: IndicatorBinding) : RecyclerView.ViewHolder(
        binding.root as PelteRioProgressBarView
    )


}
