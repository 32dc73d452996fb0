package progress

import android.view.View
import com.allianz.wellness.R
import com.lorriro.rest.model.dashboard.ProgressHistoryDataPoints
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.data.units.UnitsInfo
import com.lorriro.rest.model.trackers.TrackerIds
import com.lorriro.rest.model.trackers.TrackersInfo
import base.BaseViewHolder
import app.challenge.wall.ClickDispatcher
import databinding.RecycleritemInfoRedesignBinding
import di.AppComponent
import app.metrics.DateTimeFormatting
import app.metrics.UnitFormatter
import app.onboarding2.Hba1cPresenter
import app.onboarding2.Hba1cValue

internal class ProgressHistoryViewHolder(internal val binding: RecycleritemInfoRedesignBinding,
                                internal val listener: DataPointListener,
                                internal val metricUnit: String) : BaseViewHolder<ProgressHistoryDataPoints>(binding.root) {

  // injected
  lateinit var hba1cPresenter: Hba1cPresenter

  private val context = itemView.context

  /**
   * hba1cPresenter is lateinit, so bind before inject throws. The value returned by
   * createFormatter is discarded here.
   */
  override fun inject(component: AppComponent) {
    component.apply {
      infoStore = userProvider.get()
      managerAnalytics = managerAnalyticsProvider.get()
      createFormatter()
      hba1cPresenter = createMgClient()
    }
  }

  /**
   * Value format precedence: the HbA1c data format first, then the stone weight unit, then the
   * generic unit abbreviation.
   */
  override fun bind(dataPoint: ProgressHistoryDataPoints) {

    // Value
    if (DataFormat.fromString(dataPoint.dataformatId) == DataFormat.HBA1C) {
      binding.quaternary.text = hba1cPresenter.formatValue(Hba1cValue(dataPoint.value))
    } else if (MetricUnit.fromString(metricUnit) === MetricUnit.WEIGHT_ST) {
      binding.quaternary.text = UnitFormatter.formatStonesAsPounds(context, dataPoint.value)
    } else {
      binding.quaternary.text = UnitsInfo.getMetricAbbreviation(context, infoStore.unitsInfo, infoStore.dataformatsInfo, metricUnit, dataPoint.dataformatId, dataPoint.value)
    }

    // Tertiary
    val formattedTime = DateTimeFormatting.formatTime(context, dataPoint.getTimestamp())
    // Manual-input points, matched ignoring case, show the branding name as their source. All
    // others show the tracker's name, followed by the formatted time.
    binding.tertiary.text = context.getString(R.string.progress_history_title_sub,
        if (dataPoint.tracker.equals(TrackerIds.MANUAL_INPUT.id, ignoreCase = true))
          context.getString(R.string.branding_name)
        else
          infoStore.trackersInfo.getTrackerName(dataPoint.tracker, context), formattedTime)


    // Secondary
        binding.secondary.visibility = if (dataPoint.tracker.isNotEmpty() && dataPoint.tracker.toLowerCase() == TrackerIds.MANUAL_INPUT.id) View.VISIBLE else View.GONE

        // Icon
    TrackersInfo.setupTrackerIcon(context, infoStore.iconsInfo, binding.extra, dataPoint.tracker)

    // The secondary view is gone unless the tracker is manual input, so only those points can be
    // clicked here.
    binding.secondary.setOnClickListener(ClickDispatcher(this, dataPoint))
  }

  /**
   * Receives the row position together with the clicked data point.
   */
  interface DataPointListener {
    fun onDataPointClicked(pos: Int, item: ProgressHistoryDataPoints)
  }

  companion object {

    internal const val DEFAULT_VIEW_TYPE = 0
  }
}
