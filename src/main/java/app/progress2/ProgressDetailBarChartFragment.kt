/*
 * Shows a single progress series as a bar chart inside a pull-to-refresh layout, building on
 * ProgressFragment. createContentView inflates the layout, checks every required child and stores
 * the binding. initViews copies those views into the fields ProgressFragment uses, so it only
 * works between createContentView and onDestroyView. bindChartData turns each time point into one
 * bar, coloured by whether it reaches the goal.
 */
package app.progress2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.layouts.EmptyStateBinding
import com.allianz.wellness.databinding.FragmentProgressDetailBarChartBinding as PostItemBinding
import com.allianz.wellness.databinding.IncludeProgressDetailMenuBinding as DetailMenuBinding
import com.allianz.wellness.databinding.IncludeProgressGoalBinding as FeatureFlagItemBinding
import com.allianz.wellness.databinding.IncludeProgressInsightBinding as InsightBinding
import com.allianz.wellness.databinding.IncludeProgressRewardsBinding as UiBindingHolder
import com.allianz.wellness.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.lorriro.rest.model.dashboard.Progress

class ProgressDetailBarChartFragment : ProgressFragment() {
    /**
     * This is set only by createContentView and cleared in onDestroyView. Every read in initViews
     * uses !!, so a call outside that window throws a NullPointerException.
     */
    private var binding: PostItemBinding? = null

    override fun configureChart() {
        super.configureChart()
        // Pins the right axis to start at zero, so bars rise from a zero baseline instead of an
        // auto-scaled minimum.
        chart?.axisRight?.axisMinimum = 0f
    }

    override fun initViews() {
        swipeRefresh = binding!!.ptrContainer
        scrollView = binding!!.scrollView
        goalText = binding!!.goalProgressContainer.goalText
        goalIcon = binding!!.goalProgressContainer.goalIcon
        valueText = binding!!.progress
        dateText = binding!!.date
        insightCard = binding!!.insightContainer.root
        insightText = binding!!.insightContainer.insightText
        chart = binding!!.chart
        emptyView = binding!!.emptyStateContainer.root
        chartContainer = binding!!.contentView
        val titleText = binding!!.emptyStateContainer.emptyStateTitle
        val subtitleText = binding!!.emptyStateContainer.emptyStateSubtitle
        detailsCard = binding!!.rewardContainer.root
        rewardsText = binding!!.rewardContainer.earnPoint
        detailsLink = binding!!.rewardContainer.dismiss
        // The five range buttons are mapped to the detail menu's buttons by position. Reordering
        // these lines changes which button becomes which rangeButton.
        rangeButton1 = binding!!.detailMenuContainer.connectTrackerButton
        rangeButton2 = binding!!.detailMenuContainer.editTargetButton
        rangeButton3 = binding!!.detailMenuContainer.logDataButton
        rangeButton4 = binding!!.detailMenuContainer.removeButton
        rangeButton5 = binding!!.detailMenuContainer.viewAllDataButton
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Each bar's x is the index of its time point, so bars sit at 0, 1, 2 and so on, and its y is
     * the point's second component. For example, values 4, 9 and 12 give bars (0,4), (1,9) and
     * (2,12).
     */
    override fun bindChartData(progress: Progress) {
        val entries: MutableList<BarEntry> = ArrayList()
        for (i in progress.timePoints.indices) {
            entries.add(BarEntry(i.toFloat(), progress.timePoints[i].component2().toFloat()))
        }
        val dataSet = BarDataSet(entries, "Progress")
        dataSet.isHighlightEnabled = true
        // Builds one colour per bar, in the same order as the entries, since both come from
        // timePoints. A value at or above goalValue gets branding_primary and anything below gets
        // the dimmed colour. With a goal of 10, the values 4, 9 and 12 give dimmed, dimmed,
        // primary. Because the test is >=, a value of exactly 10 counts as reaching the goal.
        dataSet.setColors(
            *progress.timePoints.map { timePoint ->
                if (timePoint.component2() >= progress.goalValue)
                    ContextCompat.getColor(requireContext(), R.color.branding_primary)
                else
                    ContextCompat.getColor(requireContext(), R.color.chart_bar_color_dimmed)
            }.toIntArray()
        )
        dataSet.highLightColor = getDarkBrandColor()
        // Full alpha draws a tapped bar in the solid dark brand colour rather than a faded tint.
        dataSet.highLightAlpha = 255
        val barData = BarData(dataSet)
        barData.setDrawValues(false)
        // Entries are one x unit apart, so each bar fills 35% of its slot and leaves a gap on each
        // side.
        barData.barWidth = 0.35f
        chart?.data = barData
        // This is re-applied after the new data is assigned, so the zero baseline holds on every
        // bind and not only after configureChart.
        chart?.axisRight?.axisMinimum = 0f
    }

    /**
     * Inflates the layout without attaching it to container. The checked root view is returned to
     * the caller.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(
            R.layout.fragment_progress_detail_bar_chart,
            container,
            false
        )
        // Each lookup records its id first, so a missing view can be reported by name
        var missingId = R.id.chart
        // Children are checked one at a time in a fixed order, and the first missing one stops the
        // chain. Each included container is passed to its own binding class as soon as it is
        // found.
        val barChart: BarChart? = ViewBindings.findChildViewById(view, R.id.chart)
        if (barChart != null) {
            missingId = R.id.content_view
            val contentView: LinearLayout? = ViewBindings.findChildViewById(view, R.id.content_view)
            if (contentView != null) {
                missingId = R.id.date
                val dateView: TextView? = ViewBindings.findChildViewById(view, R.id.date)
                if (dateView != null) {
                    missingId = R.id.detailMenuContainer
                    val detailMenuView: View? = ViewBindings.findChildViewById(view, R.id.detailMenuContainer)
                    if (detailMenuView != null) {
                        val detailMenu = DetailMenuBinding.bind(detailMenuView)
                        missingId = R.id.emptyStateContainer
                        val emptyStateView: View? = ViewBindings.findChildViewById(view, R.id.emptyStateContainer)
                        if (emptyStateView != null) {
                            val emptyState = EmptyStateBinding.bind(emptyStateView)
                            missingId = R.id.goalProgressContainer
                            val goalProgressView: View? =
                                ViewBindings.findChildViewById(view, R.id.goalProgressContainer)
                            if (goalProgressView != null) {
                                val goalProgress = FeatureFlagItemBinding.bind(goalProgressView)
                                missingId = R.id.insightContainer
                                val insightView: View? = ViewBindings.findChildViewById(view, R.id.insightContainer)
                                if (insightView != null) {
                                    val insight = InsightBinding.bind(insightView)
                                    missingId = R.id.progress
                                    val progressView: TextView? = ViewBindings.findChildViewById(view, R.id.progress)
                                    if (progressView != null) {
                                        missingId = R.id.rewardContainer
                                        val rewardView: View? =
                                            ViewBindings.findChildViewById(view, R.id.rewardContainer)
                                        if (rewardView != null) {
                                            val reward = UiBindingHolder.bind(rewardView)
                                            missingId = R.id.scroll_view
                                            val nestedScrollView: NestedScrollView? =
                                                ViewBindings.findChildViewById(view, R.id.scroll_view)
                                            if (nestedScrollView != null) {
                                                // The layout root must be a SwipeRefreshLayout.
                                                val swipeRefreshLayout = view as SwipeRefreshLayout
                                                // binding is assigned only once every lookup has
                                                // succeeded, so a failed check leaves it unchanged.
                                                // A root of another type fails at the cast above
                                                // with a ClassCastException instead of the named
                                                // error below.
                                                binding = PostItemBinding.bind(swipeRefreshLayout)
                                                return swipeRefreshLayout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when a lookup returned null, and missingId then holds that
        // view's id. For example, if chart and content_view exist but date does not, the message
        // ends with the resource name of id/date.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
