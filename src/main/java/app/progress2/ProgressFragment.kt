/*
 * Shows the detail screen for one progress widget: a chart of time points, the selected or latest
 * value with its date, an optional goal line, a rewards card and an insight card. onCreate reads
 * the widget id, view type and highlight index from saved state or arguments and loads the widget
 * from the repository. onCreateView builds a ProgressPresenter from those values, and
 * onViewCreated attaches it, configures the chart and wires the refresh, scroll and click
 * listeners. The presenter calls back into showProgress, showTimePointDetail, showEmptyState and
 * setRefreshing. Subclasses supply the layout, initViews and the chart data binding, and
 * newInstance chooses the subclass.
 */
package app.progress2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ProgressService as RestClientProgress
import app.base3.BaseFragment
import timber.log.Timber
import app.chart.DurationValueFormatter
import app.chart.UnitValueFormatter
import app.config.AppConfig
import app.di.AppComponent
import app.metrics.DateUtil
import app.metrics.UnitFormatter
import app.remoteconfig.RemoteConfigReader
import rewards.RewardPreferences
import app.storage.ConfigurationPreferences
import app.storage.WidgetRepository
import app.text.splitTrackerPageName
import app.timeline2.AnimationUpdateListener
import app.util.hide
import app.util.setVisibleOrInvisible
import app.util.show
import butterknife.BindView
import com.allianz.wellness.R
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.lorriro.rest.model.dashboard.Progress
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.units.UnitsInfo
import com.lorriro.storage.model.Widget
import jalveza.ProgressPresenter
import jalveza.ProgressView
import io.reactivex.Scheduler
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * Base for the progress detail screens. Subclasses must inflate the layout in createContentView,
 * set up extra views in initViews and fill the chart in bindChartData; everything else lives here
 * and is driven by ProgressPresenter.
 */
abstract class ProgressFragment : BaseFragment(), ProgressView {

    //region Analytics
    override val screenName: String get() =
            widget?.let { widget ->
                val isWeeklyView = "daily" == viewType
                val pageName = "Progress/${widget.dataFormatName?.splitTrackerPageName()}"

                // A viewType of "daily" gives a page name ending in "/Details/Week", and any other
                // value gives "/Details/2Months". Before the widget has loaded, the screen name is
                // the empty string.
                if (isWeeklyView) {
                    "$pageName/Details/Week"
                } else {
                    "$pageName/Details/2Months"
                }
            } ?: ""
    //endregion

    //region Header view

    @JvmField
    @BindView(R.id.details_last_value)
    var valueText: TextView? = null

    /**
     * Shows the date of the highlighted time point. For the last point it reuses the chart's
     * x-axis label.
     */
    @JvmField
    @BindView(R.id.details_last_date)
    var dateText: TextView? = null

    //endregion

    //region Chart

    @JvmField
    @BindView(R.id.details_chart)
    var chart: BarLineChartBase<*>? = null

    /**
     * Hidden together with goalIcon whenever the progress goal is zero or negative.
     */
    @JvmField
    @BindView(R.id.details_chart_goal)
    var goalText: TextView? = null

    @JvmField
    @BindView(R.id.details_chart_goal_icon)
    var goalIcon: ImageView? = null

    //endregion

    //region Details card

    @JvmField
    @BindView(R.id.details_those_points)
    var rangeButton1: Button? = null

    @JvmField
    @BindView(R.id.details_week_points)
    var rangeButton2: Button? = null

    @JvmField
    @BindView(R.id.details_month_points)
    var rangeButton3: Button? = null

    @JvmField
    @BindView(R.id.details_two_month_points)
    var rangeButton4: Button? = null

    @JvmField
    @BindView(R.id.details_year_points)
    var rangeButton5: Button? = null

    @JvmField
    @BindView(R.id.details_earn_points)
    var rewardsText: TextView? = null

    @JvmField
    @BindView(R.id.details_details_link)
    var detailsLink: TextView? = null

    //endregion

    @JvmField
    @BindView(R.id.details_empty)
    var emptyView: View? = null

    @JvmField
    @BindView(R.id.details_container)
    var chartContainer: View? = null

    @JvmField
    @BindView(R.id.details_card)
    var detailsCard: CardView? = null

    @JvmField
    @BindView(R.id.details_insight_container)
    var insightCard: CardView? = null

    @JvmField
    @BindView(R.id.details_insight_text)
    var insightText: TextView? = null

    /**
     * Filled asynchronously by the repository subscription in onCreate and null until then.
     * screenName, setActive and onSaveInstanceState all do nothing useful while it is null.
     */
    @JvmField
    var widget: Widget? = null

    /**
     * Holds the last value passed to setActive.
     */
    private var userVisible = false

    /**
     * Read into the presenter only once, in onCreateView, so a later change does not reach a
     * presenter that already exists. "weekly" also hides the details card.
     */
    var viewType = "daily"

    /**
     * Stays empty if neither saved state nor arguments hold a widget id, and the presenter is then
     * built with the empty id.
     */
    private var widgetId = ""

    /**
     * -1 means "highlight the latest point". showTimePointDetail replaces it with the resolved
     * index, and the value survives in saved state.
     */
    private var highlightIndex = -1

    /**
     * Kept so that onDestroyView can unregister the same instance from the view tree observer.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Created in onCreateView. Touching it earlier, for example from onCreate, throws because the
     * property is lateinit.
     */
    lateinit var presenter: ProgressPresenter

    @Inject
    lateinit var restClientProgress: RestClientProgress

    @Inject
    lateinit var managerPreferences: ConfigurationPreferences

    @Inject
    lateinit var widgetRepository: WidgetRepository

    @Inject
    lateinit var sessionManager: AppConfig

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var rewardsMetaPreference: RewardPreferences

    /**
     * Used as the presenter's observe scheduler in onViewAttached, while ioScheduler becomes its
     * subscribe scheduler.
     */
    @Inject
    lateinit var uiScheduler: Scheduler

    @Inject
    lateinit var ioScheduler: Scheduler

    @JvmField
    @BindView(R.id.ptr_container)
    var swipeRefresh: SwipeRefreshLayout? = null

    @JvmField
    @BindView(R.id.overall_progress_container)
    var scrollView: NestedScrollView? = null

    //region Base overrides

    override fun injectComponent(component: AppComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over arguments when it holds the widget id. Otherwise the
        // arguments are read.
        val state = savedInstanceState?.takeIf { it.containsKey(ARGS_WIDGET_ID) } ?: arguments

        // With no widget id in state or arguments, no lookup runs and widget stays null.
        state?.getString(ARGS_WIDGET_ID)
                ?.let { widgetId ->
                    this.widgetId = widgetId

                    // The screen is tracked here only when ARGS_TRACK is true. Only
                    // onSaveInstanceState writes that flag; newInstance does not. So a fresh
                    // fragment is tracked through setActive, and a restored one is tracked as soon
                    // as its widget reloads.
                    val widgetIdConsumer: (Widget?) -> Unit = { widget ->
                        this@ProgressFragment.widget = widget
                        if (state?.getBoolean(ARGS_TRACK, false) == true) trackScreen()
                    }

                    val subscription = widgetRepository.getWidget(widgetId)
                            .subscribe(
                                    widgetIdConsumer,
                                    { Timber.e(it) }
                            )

                    // The subscription is stored in disposable together with the fragment's other
                    // subscriptions, instead of being dropped.
                    disposable.add(subscription)
                }

        state?.getString(ARGS_VIEW_TYPE)?.let { this.viewType = it }

        // A missing bundle or a missing key both give -1, which selects the latest point.
        highlightIndex = state?.getInt(ARGS_HIGHLIGHT_INDEX, -1) ?: -1
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = createContentView(inflater, container)

        // Must run before onViewCreated, which attaches this presenter. Each recreation of the
        // view builds a fresh presenter from the current widgetId and viewType.
        presenter = ProgressPresenter(widgetId, viewType)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)

        initViews()

        configureChart()

        if (context != null) {
            swipeRefresh?.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.branding_primary))
            swipeRefresh?.setOnRefreshListener(presenter)

            val viewTreeObserver = swipeRefresh?.viewTreeObserver
            // The listener is registered on the swipe layout's view tree observer and removed
            // again in onDestroyView, so it never outlives the view.
            val scrollListener = ScrollRefreshListener(this)
            scrollChangedListener = scrollListener
            viewTreeObserver?.addOnScrollChangedListener(scrollListener)
        }

        // The details card shows only for non-"weekly" views, when rewards are enabled and the
        // preference flag stored for this widget id is false.
        if ("weekly" == viewType) {
            detailsCard?.hide()
        } else {
            if (remoteConfig.isRewardsEnabled
             && !presenter.interactor!!.getFlag(presenter.widgetId)) {

                val rewardsName = rewardsMetaPreference.getName() ?: getString(R.string.reward_points)
                // Fills the text with the daily cap and the rewards name, and falls back to the
                // generic reward_points string when no name is stored.
                rewardsText?.text = getString(R.string.rewards_earn_points_log_data, rewardsMetaPreference.getDailyCap(), rewardsName)

                detailsCard?.show()
            } else {
                detailsCard?.hide()
            }
        }

        // One listener with argument 0 is shared by all five range buttons, and a separate
        // listener with argument 1 serves the details link.
        val rangeClickListener = DetailsClickListener(this, 0)

        rangeButton1?.setOnClickListener(rangeClickListener)
        rangeButton2?.setOnClickListener(rangeClickListener)
        rangeButton3?.setOnClickListener(rangeClickListener)
        rangeButton4?.setOnClickListener(rangeClickListener)
        rangeButton5?.setOnClickListener(rangeClickListener)

        detailsLink?.setOnClickListener(DetailsClickListener(this, 1))
    }

    /**
     * Open so subclasses can adjust the chart. Taps select values and report them to the
     * presenter, zooming and scaling are off, and only the bottom x axis and the right y axis are
     * drawn.
     */
    open fun configureChart() {
        chart?.let {
            val typeface = ResourcesCompat.getFont(
                    it.context,
                    R.font.brand_regular
            )

            it.apply {
                isHighlightPerTapEnabled = true
                onChartValueSelectedListener = this@ProgressFragment.presenter

                setScaleEnabled(false)

                description = null

                legend.isEnabled = false

                setTouchEnabled(true)

                isDoubleTapToZoomEnabled = false
                setPinchZoom(false)

                setNoDataText(this@ProgressFragment.resources.getString(R.string.no_data_available))
                if (this@ProgressFragment.context != null) {
                    setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.chart_axis_text_color))
                }
                setNoDataTextTypeface(typeface)

                xAxis.apply {
                    position = XAxis.XAxisPosition.BOTTOM
                    setDrawAxisLine(true)
                    setDrawGridLines(false)
                    textColor = ContextCompat.getColor(requireContext(), R.color.chart_axis_text_color)
                    textSize = 10f
                    setTypeface(typeface)
                    // The labels are rotated 75 degrees so that long weekday or week labels do not
                    // overlap.
                    labelRotationAngle = 75f
                }

                axisLeft.apply {
                    isEnabled = false
                    // The left axis is invisible but pinned at 0, so bars start from zero.
                    axisMinimum = 0f
                }

                axisRight.apply {
                    setDrawAxisLine(true)
                    setDrawAxisLine(false)
                    setDrawGridLines(true)
                    gridColor = ContextCompat.getColor(requireContext(), R.color.chart_grid_color)
                    textSize = 10f
                    setTypeface(typeface)
                    textColor = ContextCompat.getColor(requireContext(), R.color.chart_axis_text_color)

                    // Goal limit lines are drawn on top of the data, not hidden behind the bars.
                    setDrawLimitLinesBehindData(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Progress is reloaded on every resume, so returning to the screen refreshes the chart.
        presenter.loadProgress()
    }

    /**
     * State is written only after the widget has loaded. Otherwise onCreate falls back to the
     * original arguments. The track flag makes the restored fragment log its screen once the
     * widget reloads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        widget?.let { widget ->
            outState.putString(ARGS_WIDGET_ID, widget.id)
            outState.putString(ARGS_VIEW_TYPE, viewType)
            outState.putInt(ARGS_HIGHLIGHT_INDEX, highlightIndex)
            outState.putBoolean(ARGS_TRACK, true)
        }
    }

    /**
     * Supplies the presenter's collaborators and schedulers. Code such as the rewards check in
     * onViewCreated relies on these being set first.
     */
    public override fun onViewAttached() {
        presenter.run {
            dataSource = restClientProgress
            interactor = managerPreferences
            chartFormatter = remoteConfig

            subscribeScheduler = ioScheduler
            observeScheduler = uiScheduler
        }
    }

    /**
     * The observer is checked with isAlive because removing a listener from a dead
     * ViewTreeObserver throws an IllegalStateException. The listener is cleared before the
     * presenter detaches and before the base class tears down the view.
     */
    public override fun onDestroyView() {
        scrollChangedListener?.let { listener ->
            swipeRefresh?.viewTreeObserver
                    ?.takeIf { it.isAlive }
                    ?.removeOnScrollChangedListener(listener)
        }
        scrollChangedListener = null

        presenter.detachView()

        super.onDestroyView()
    }

    //endregion

    abstract fun initViews()

    //region ProgressView overrides

    fun setActive(active: Boolean) {
        // A screen view is tracked only when the fragment becomes active, the widget has loaded
        // and its dataFormatName is non-empty.
        userVisible = active

        widget
                ?.takeIf { active }
                ?.takeUnless { TextUtils.isEmpty(it.dataFormatName) }
                ?.let { trackScreen() }
    }

    /**
     * Limit lines and forced axis bounds are cleared first, so the goal line and range from a
     * previous load do not carry into this one.
     */
    override fun showProgress(progress: Progress) {
        chart
                ?.axisRight
                ?.let { rightAxis ->
                    rightAxis.removeAllLimitLines()
                    rightAxis.resetAxisMinimum()
                    rightAxis.resetAxisMaximum()
                }

        if (activity != null) {
            requireActivity().title = progress.activityLabel
        }

        val timePoints = progress.timePoints
        // Counts as "no data" when the list is null, empty or holds no positive value. For
        // example, values 0, 0, 0 show the empty view.
        val hasNoData = timePoints.isNullOrEmpty() || timePoints.none { it.value > 0 }

        emptyView?.setVisibleOrInvisible(hasNoData)
        chartContainer?.setVisibleOrInvisible(!hasNoData)

        val goalValue = progress.goalValue
        // A goal of zero or less means there is no goal, and both goal views are hidden.
        if (goalValue <= 0) {
            goalText?.hide()
            goalIcon?.hide()
        } else {
            val unitsId = progress.unitsId
            // Stone-based weights show their goal through the stones-as-pounds formatter. Every
            // other unit uses the goal string with the metric abbreviation.
            if (MetricUnit.fromString(unitsId) === MetricUnit.WEIGHT_ST) {
                goalText?.text = UnitFormatter.formatStonesAsPounds(activity, progress.goalValue)
            } else {
                goalText?.text = getString(
                        R.string.progress_detail_goal,
                        UnitsInfo.getMetricAbbreviation(
                                requireContext(),
                                modelManager.unitsInfo,
                                modelManager.dataformatsInfo,
                                unitsId,
                                progress.dataformatId,
                                progress.goalValue
                        )
                )
            }

            goalText?.show()
            goalIcon?.show()
        }

        if (!hasNoData) {
            val xAxis = chart?.xAxis
            val resources = resources

            val dates: List<String?>

            // format X axis labels
            if ("daily" == presenter.viewType) {
                dates = ArrayList()

                for (point in progress.timePoints) {
                    val time = DateUtil.parseIsoDateTime(point.timestamp)!!.toLocalDate()
                    val date = if (DateUtil.isToday(time)) {
                        resources.getString(R.string.today)
                    } else {
                        val format = SimpleDateFormat("EEE", Locale.getDefault())
                        // This constructor takes the year minus 1900 and a zero-based month. A
                        // LocalDate in year Y and month M (1 to 12) therefore becomes (Y - 1900, M
                        // - 1, day).
                        val date = java.sql.Date(time.year - 1900, time.monthValue - 1, time.dayOfMonth)

                        format.format(date)
                    }

                    dates.add(date)
                }
            } else {
                val today = LocalDate.now()
                dates = progress.timePoints
                        .mapIndexedTo(ArrayList<String>()) { _, curr ->
                            val time = DateUtil.parseIsoDateTime(curr.timestamp)!!.toLocalDate()
                            // Counts whole weeks from today to the point, so past points give
                            // negative values. A point 15 days back gives -2 and the label "-2"
                            // followed by the short week abbreviation; anything under 7 days away
                            // gives 0, shown as "this week".
                            val weeks = ChronoUnit.WEEKS.between(today, time)
                            val relativeTime: String
                            if (weeks == 0L) {
                                relativeTime = resources.getString(R.string.this_week)
                            } else {
                                relativeTime = "$weeks ${resources.getString(R.string.week_short_abbreviation)}"
                            }
                            relativeTime
                        }
            }

            // Label i belongs to the chart entry at x = i, so the labels line up only if
            // bindChartData places the points at their list index.
            xAxis?.valueFormatter = IndexAxisValueFormatter(dates)

            // Must set the right axis bounds, because the goal-line check and the empty check
            // below read axisMinimum and axisMaximum straight after it.
            bindChartData(progress)

            // y axis goal indicator

            chart
                    ?.axisRight
                    ?.let { rightAxis ->
                        when {
                            // The goal line is added only when the goal lies within the axis
                            // range. With an axis of 0 to 10000, a goal of 12000 draws no line.
                            goalValue <= 0 -> Unit
                            goalValue < rightAxis.axisMinimum -> Unit
                            goalValue > rightAxis.axisMaximum -> Unit
                            else -> {
                                val limitLine = LimitLine(goalValue)
                                if (context != null) {
                                    limitLine.lineColor = ContextCompat.getColor(requireContext(), R.color.branding_primary)
                                }
                                limitLine.enableDashedLine(15f, 15f, 0f)
                                limitLine.lineWidth = 1f

                                rightAxis.addLimitLine(limitLine)
                            }
                        }
                    }

            // formatter for the right y axis labels

            chart?.let {
                val yAxisRight = it.axisRight

                val yMin = yAxisRight.axisMinimum
                val yMax = yAxisRight.axisMaximum

                when {
                    // When both bounds are zero the chart is cleared and showProgress returns at
                    // once. That skips the time-point detail, the highlight and the insight update
                    // below.
                    yMin == 0f && yMax == 0f -> {
                        chart?.clear()
                        return
                    }
                    progress.timePoints.none { it.value > 0 } -> {
                        chart?.clear()
                        return
                    }
                    else -> {
                        // Minute durations get the duration formatter. Any other non-null unit
                        // gets its abbreviation with whole numbers only. A null unit keeps
                        // whatever formatter the axis already had.
                        if (MetricUnit.fromString(progress.unitsId) == MetricUnit.DURATION_MINUTES) {
                            yAxisRight.valueFormatter = DurationValueFormatter(context)
                        } else if (progress.unitsId != null) {
                            val formatter = UnitValueFormatter(context, progress.unitsId)
                            val unitsId = progress.unitsId
                            val formatterContext = formatter.context
                            if (formatterContext != null) {
                                formatter.unitsAbbreviation = UnitsInfo(formatterContext).getUnitsAbbreviation(unitsId)
                            }
                            val numberFormat = NumberFormat.getInstance() as DecimalFormat
                            // With zero fraction digits, an axis value of 12.7 is shown as 13.
                            numberFormat.maximumFractionDigits = 0
                            formatter.numberFormat = numberFormat
                            yAxisRight.valueFormatter = formatter
                        }

                        // A granularity of 1 stops the right axis from showing labels closer
                        // together than one unit.
                        yAxisRight.granularity = 1f
                    }
                }
            }

            // show a selected time point on chart load

            showTimePointDetail(progress, highlightIndex)

            // showTimePointDetail has already turned -1 into a real index, so with 7 points the
            // chart highlights x = 6.
            chart
                    ?.run { highlightValue(highlightIndex.toFloat(), 0f, 0) }
        }

        // The insight card is updated only on paths that reach this point. The early returns above
        // leave it unchanged.
        if (progress.insight != null) {
            insightText?.text = progress.insight!!.message
            insightCard?.show()
        } else {
            insightCard?.hide()
        }
    }

    abstract fun bindChartData(progress: Progress)

    /**
     * The details card fades out and collapses its height at the same time, over the platform's
     * short animation duration. CardHideListener then hides it.
     */
    override fun showEmptyState() {
        detailsCard?.let { card ->
            val duration = resources.getInteger(android.R.integer.config_shortAnimTime)

            val fadeAnim = ObjectAnimator.ofFloat(card, "alpha", 1f, 0f)
            val heightAnim = ValueAnimator.ofInt(card.measuredHeight, 0)

            heightAnim.addUpdateListener(AnimationUpdateListener(card))

            AnimatorSet()

                    .apply {
                        playTogether(fadeAnim, heightAnim)

                        addListener(CardHideListener(card))

                        setDuration(duration.toLong())
                    }
                    .start()
        }
    }

    /**
     * Does nothing when the layout has no swipe refresh view bound.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (swipeRefresh != null) {
            swipeRefresh!!.isRefreshing = refreshing
        }
    }

    //endregion

    class CardHideListener(private val cardView: CardView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        /**
         * The card is hidden when the animation ends and also when it is cancelled, so it never
         * stays half-faded and visible.
         */
        override fun onAnimationEnd(animation: Animator) {
            cardView.hide()
        }

        override fun onAnimationCancel(animation: Animator) {
            cardView.hide()
        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    //region Details

    override fun showTimePointDetail(progress: Progress, index: Int) {
        // -1 resolves to the last index, for example 4 for five points. An empty list gives index
        // 0.
        var index = index
        if (index == -1) {
            index = if (progress.timePoints.size > 0) progress.timePoints.size - 1 else 0
        } // show the latest chart value by default

        highlightIndex = index

        val timePoint = progress.timePoints[index]

        // The last point reuses the x-axis label that showProgress set, so the header shows the
        // same "today" or "this week" text as the chart.
        if (index == progress.timePoints.size - 1) {
            dateText?.text = chart?.xAxis
                    ?.let { it.valueFormatter?.getAxisLabel(index.toFloat(), it) }

        } else {
            dateText?.let { dateView ->
                val datePointFormatted = if ("daily" == viewType) {
                    DateUtils.formatDateTime(
                            context,
                            DateUtil.parseIsoDateTime(timePoint.timestamp)
                                    .toInstant()
                                    .toEpochMilli(),
                            DateUtils.FORMAT_SHOW_WEEKDAY or
                            DateUtils.FORMAT_NO_YEAR or
                            DateUtils.FORMAT_SHOW_DATE or
                            DateUtils.FORMAT_ABBREV_MONTH
                    )
                } else {
                    StringBuilder().apply {
                        append(DateUtils.formatDateTime(context,
                                DateUtil.parseIsoDateTime(timePoint.timestamp)
                                        .toInstant()
                                        .toEpochMilli(),
                                DateUtils.FORMAT_NO_YEAR or
                                DateUtils.FORMAT_SHOW_DATE or
                                DateUtils.FORMAT_ABBREV_MONTH))
                        append(" - ")

                        // the weekly range ends six days after its start
                        DateUtil.parseIsoDateTime(timePoint.timestamp)
                                ?.let { start ->
                                    append(DateUtils.formatDateTime(context,
                                            start.plusDays(6)
                                                    .toInstant()
                                                    .toEpochMilli(),
                                            DateUtils.FORMAT_NO_YEAR or
                                            DateUtils.FORMAT_SHOW_DATE or
                                            DateUtils.FORMAT_ABBREV_MONTH))
                                }
                    }.toString()
                }

                dateView.text = datePointFormatted
            }
        }

        // Stone-based weights go through the stones-as-pounds formatter. Every other unit is
        // formatted with its metric abbreviation, the same way as the goal.
        if (MetricUnit.fromString(progress.unitsId) === MetricUnit.WEIGHT_ST) {
            valueText?.text = UnitFormatter.formatStonesAsPounds(activity, timePoint.value)
        } else {
            valueText?.text = UnitsInfo.getMetricAbbreviation(
                    requireContext(),
                    modelManager.unitsInfo,
                    modelManager.dataformatsInfo,
                    progress.unitsId,
                    progress.dataformatId,
                    timePoint.value
            )
        }
    }

    //endregion

    protected fun getDarkBrandColor(): Int {
        // Returns 0 when the fragment is detached, because the brand color cannot be resolved
        // without a context.
        return if (context != null) {
            var color = ContextCompat.getColor(requireContext(), R.color.branding_primary)

            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // Only the HSV value is scaled, so hue and saturation are kept. A value of 1.0 becomes
            // 0.6.
            hsv[2] *= 0.6f
            color = Color.HSVToColor(hsv)

            color
        } else {
            0
        }
    }

    /**
     * Called from onCreateView before the presenter exists, so implementations must not touch the
     * presenter.
     */
    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View

    companion object {

        //region Constants

        private const val ARGS_WIDGET_ID = "args_widget_id"

        private const val ARGS_VIEW_TYPE = "args_view_type"

        private const val ARGS_HIGHLIGHT_INDEX = "args_highlight_index"

        private const val ARGS_TRACK = "args_track"

        private const val INITIAL_INDEX = 0

        //endregion

        //region Factory

        fun newInstance(widget: Widget?, viewType: String): ProgressFragment {
            val fragment: ProgressFragment

            // Only the widget id "weight" selects ProgressDetailFragment. A null widget or any
            // other id selects the bar chart version.
            fragment = if (TextUtils.equals("weight", widget?.id)) {
                ProgressDetailFragment()
            } else {
                ProgressDetailBarChartFragment()
            }

            // The arguments carry only the widget id, which may be null, and the view type. The
            // highlight index therefore defaults to -1 and the track flag to false.
            val args = Bundle()
            args.putString(
                    ARGS_WIDGET_ID,
                    widget?.id
            )
            args.putString(
                    ARGS_VIEW_TYPE,
                    viewType)

            fragment.arguments = args

            return fragment
        }

        //endregion
    }
}
