/*
 * Inflates the line-chart progress layout, confirms each required child view exists, and binds it.
 * It hands the bound views to inherited ProgressFragment properties and turns a Progress into one
 * line data set for the chart. createContentView must run before initViews and bindChartData,
 * because both dereference the binding with !!. onDestroyView clears the binding. configureChart
 * applies the base settings first and then pins the x-axis start at 0.
 */
package app.progress2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allianz.wellness.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.lorriro.rest.model.dashboard.Progress
import app.layouts.EmptyStateBinding
import com.allianz.wellness.databinding.FragmentProgressDetailLineChartBinding as PostItemBinding
import com.allianz.wellness.databinding.IncludeProgressRewardsBinding as UiBindingHolder
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.metrics.DateUtil
import com.allianz.wellness.databinding.IncludeProgressDetailMenuBinding as DetailMenuBinding
import com.allianz.wellness.databinding.IncludeProgressGoalBinding as FeatureFlagItemBinding
import com.allianz.wellness.databinding.IncludeProgressInsightBinding as InsightContainerBinding
import org.threeten.bp.LocalDate

class ProgressDetailFragment : ProgressFragment() {

    /**
     * Non-null only from a successful createContentView until onDestroyView, which releases the
     * view hierarchy along with it.
     */
    private var binding: PostItemBinding? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_progress_detail_line_chart, container, false)
        // id of the first required child view that could not be found
        var missingId = R.id.chart
        // Each lookup is nested inside the previous one, and missingId is updated just before it,
        // so a failure reports the first absent view in this order.
        val chartView: LineChart? = ViewBindings.findChildViewById(view, R.id.chart)
        if (chartView != null) {
            missingId = R.id.content_view
            val contentLayout: LinearLayout? = ViewBindings.findChildViewById(view, R.id.content_view)
            if (contentLayout != null) {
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
                            val goalProgressView: View? = ViewBindings.findChildViewById(view, R.id.goalProgressContainer)
                            if (goalProgressView != null) {
                                val goalProgress = FeatureFlagItemBinding.bind(goalProgressView)
                                missingId = R.id.insightContainer
                                val insightView: View? = ViewBindings.findChildViewById(view, R.id.insightContainer)
                                if (insightView != null) {
                                    val insight = InsightContainerBinding.bind(insightView)
                                    missingId = R.id.progress
                                    val progressView: TextView? = ViewBindings.findChildViewById(view, R.id.progress)
                                    if (progressView != null) {
                                        missingId = R.id.rewardContainer
                                        val rewardView: View? = ViewBindings.findChildViewById(view, R.id.rewardContainer)
                                        if (rewardView != null) {
                                            val reward = UiBindingHolder.bind(rewardView)
                                            missingId = R.id.scroll_view
                                            val scrollLayout: NestedScrollView? =
                                                ViewBindings.findChildViewById(view, R.id.scroll_view)
                                            if (scrollLayout != null) {
                                                // The layout root must be a SwipeRefreshLayout or
                                                // this cast throws.
                                                val swipeLayout = view as SwipeRefreshLayout
                                                // Reached only when every lookup succeeded; the root
                                                // is returned so the base fragment can use it as its
                                                // content view.
                                                binding = PostItemBinding.bind(swipeLayout)
                                                return binding!!.root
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
        // Any failed lookup drops out of the nesting to here, and getResourceName turns the
        // numeric id into a readable resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Copies the bound views into properties inherited from ProgressFragment so the shared
     * progress code works against this layout; called with binding!!, it throws if
     * createContentView has not produced a binding.
     */
    override fun initViews() {
        binding!!.run {
            swipeRefresh = ptrContainer
            // Qualified with this@ because the binding exposes properties with the same names,
            // which would otherwise shadow the fragment's own.
            this@ProgressDetailFragment.scrollView = scrollView
            goalText = goalProgressContainer.goalText
            goalIcon = goalProgressContainer.goalIcon
            valueText = progress
            dateText = date
            insightCard = insightContainer.root
            insightText = insightContainer.insightText
            this@ProgressDetailFragment.chart = chart
            emptyView = emptyStateContainer.root
            chartContainer = contentView
            emptyStateContainer.emptyStateTitle
            emptyStateContainer.emptyStateSubtitle
            detailsCard = rewardContainer.root
            rewardsText = rewardContainer.earnPoint
            detailsLink = rewardContainer.dismiss
            rangeButton1 = detailMenuContainer.connectTrackerButton
            rangeButton2 = detailMenuContainer.editTargetButton
            rangeButton3 = detailMenuContainer.logDataButton
            rangeButton4 = detailMenuContainer.removeButton
            rangeButton5 = detailMenuContainer.viewAllDataButton

        }
    }

    /**
     * Drops the binding after the view is destroyed, so later calls that use binding!! will throw
     * until createContentView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun bindChartData(progress: Progress) {
        // With n time points the x range is 0..n-1, one index per point. When there are none, the
        // existing maximum is kept.
        val timePointCount = progress.timePoints.count()
        if (timePointCount > 0) {
            chart?.xAxis?.axisMaximum = (timePointCount - 1).toFloat()
        }
        val dataSets = ArrayList<ILineDataSet?>()
        val timePoints = progress.timePoints
        // The first time point with a non-zero value anchors the starting value of the line.
        val points = timePoints.firstOrNull {
            it.value != 0.toFloat()
        }
        val entries = ArrayList<Entry?>()
        val firstEntry: Entry
        val offRangeTimePoint = progress.offRangeTimePoint
        // The lead-in entry always sits at x = -1, left of the axis minimum of 0 set in
        // configureChart. Its y comes from whichever of the off-range point and the anchor exist,
        // or 0 when neither does.
        firstEntry = if (offRangeTimePoint == null && points == null){
            Entry(-1f, 0f)
        } else if (offRangeTimePoint == null) {
            Entry(-1f, points!!.value)
        } else if (points == null){
            Entry(-1f, offRangeTimePoint.value)
        } else {
            val daysBetweenToSinceAdded = DateUtil.daysBetween(
                LocalDate.parse(offRangeTimePoint.timestamp, DateUtil.isoFormatter),
                LocalDate.parse(points.timestamp, DateUtil.isoFormatter)
            )
            // When the off-range point is one day before the anchor, its value is used directly at
            // x = -1.
            if(daysBetweenToSinceAdded == 1L) {
                Entry(-1f, offRangeTimePoint.value)
            } else {
                // Per-day slope between the off-range value and the anchor. For example, values 10
                // and 16 with daysBetween giving 3 yield 2.
                val interval =
                    (points.value - offRangeTimePoint.value) / daysBetweenToSinceAdded
                // The number of steps from x = -1 to the anchor's index. For an anchor at index 1
                // this gives 2, so the example above produces 16 - 2*2 = 12.
                val entryIndex = timePoints.indexOf(points)+1
                Entry(-1f, (points.value - (interval * entryIndex)))
            }

        }
        entries.add(firstEntry)
        // Adds one entry per time point at its index, using its second destructured component.
        // Values of zero or below add no entry, so the line joins the neighbouring plotted points
        // across them.
        for (i in 0 until timePoints.size) {
            val value: Float = timePoints[i].component2()
            if (value > 0) {
                entries.add(Entry(i.toFloat(), value))
            }
        }
        val lineDataSet = LineDataSet(entries, "Progress")
        val colorInt = if(context != null) ContextCompat.getColor(requireContext(), R.color.chart_bar_color) else 0
        lineDataSet.setColors(*intArrayOf(colorInt))
        lineDataSet.isHighlightEnabled = true
        lineDataSet.setHighLightColor(getDarkBrandColor())
        lineDataSet.setDrawFilled(true)
        lineDataSet.fillColor = ContextCompat.getColor(requireContext(), R.color.chart_fill_color)
        lineDataSet.setHighLightColor(ContextCompat.getColor(requireContext(), R.color.line_chart_highlight_color))
        lineDataSet.highlightLineWidth = 1.5f
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.setDrawCircles(true)
        lineDataSet.setDrawValues(false)
        lineDataSet.circleRadius = 6.0f
        lineDataSet.circleHoleRadius = 3.0f
        lineDataSet.color = ContextCompat.getColor(requireContext(), R.color.branding_primary)
        lineDataSet.setCircleColor(ContextCompat.getColor(requireContext(), R.color.branding_primary_contrast))
        lineDataSet.circleHoleColor = ContextCompat.getColor(requireContext(), R.color.branding_primary)
        lineDataSet.lineWidth = 2.0f
        // Plots the values against the right-hand y-axis rather than the left.
        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        dataSets.add(lineDataSet)
        val lineData1 = LineData(dataSets)
        chart?.data = (lineData1)
    }

    /**
     * The base configuration runs first so that this axis minimum overrides any value it sets.
     */
    override fun configureChart() {
        super.configureChart()
        chart?.xAxis?.axisMinimum = 0f
    }

}
