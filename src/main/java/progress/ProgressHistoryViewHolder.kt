/*
 * Shows one entry of a metric's progress history: its formatted value, its source tracker and
 * time, the tracker icon and, for manually entered points, a tappable secondary view. inject must
 * run before bind, because bind reads the presenter and the user data that inject sets. Taps are
 * reported to a DataPointListener with the row position and the data point.
 */
package progress

import android.view.View
import com.allianz.wellness.R
import com.lorriro.rest.model.dashboard.ProgressHistoryDataPoints
import com.lorriro.rest.model.data.MetricUnit
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.data.units.UnitsInfo
import com.lorriro.rest.model.trackers.TrackerIds
import com.lorriro.rest.model.trackers.TrackersInfo
import app.recycler.BaseViewHolder
import com.allianz.wellness.databinding.RecycleritemInfoRedesignBinding
import app.di.AppComponent
import app.di.AppComponentImpl
import app.metrics.DateTimeFormatting
import app.metrics.UnitFormatter
import app.onboarding2.Hba1cPresenter
import app.onboarding2.Hba1cValue

class ProgressHistoryViewHolder(internal val binding: RecycleritemInfoRedesignBinding,
                                internal val listener: DataPointListener,
                                internal val metricUnit: String) : BaseViewHolder<ProgressHistoryDataPoints>(binding.root) {

  // injected
  lateinit var hba1cPresenter: Hba1cPresenter

  private val context = itemView.context

  /**
   * hba1cPresenter is lateinit, so bind before inject throws.
   */
  override fun inject(component: AppComponent) {
    (component as AppComponentImpl).apply {
      // user and managerAnalytics are set here along with the presenter, and bind reads user for
      // units, trackers and icons.
      user = infoStoreProvider.get()
      managerAnalytics = managerAnalyticsProvider.get()
      hba1cPresenter = createHba1cPresenter()
    }
  }

  /**
   * The value is formatted by checks in order: the HbA1c data format first, then a stones weight
   * unit, then the generic unit abbreviation, so an HbA1c point is never formatted as a weight.
   */
  override fun bind(dataPoint: ProgressHistoryDataPoints) {

    // Value
    if (DataFormat.fromString(dataPoint.dataformatId) == DataFormat.HBA1C) {
      binding.quaternary.text = hba1cPresenter.formatValue(Hba1cValue(dataPoint.value))
    } else if (MetricUnit.fromString(metricUnit) === MetricUnit.WEIGHT_ST) {
      binding.quaternary.text = UnitFormatter.formatStonesAsPounds(context, dataPoint.value)
    } else {
      binding.quaternary.text = UnitsInfo.getMetricAbbreviation(context, user.unitsInfo, user.dataformatsInfo, metricUnit, dataPoint.dataformatId, dataPoint.value)
    }

    // Tertiary
    val formattedTime = DateTimeFormatting.formatTime(context, dataPoint.timestamp)
    // The subtitle template gets the branding name for manual input, matched ignoring case, or
    // else the tracker's own name, followed by the formatted time.
    binding.tertiary.text = context.getString(R.string.progress_history_title_sub,
        if (dataPoint.tracker.equals(TrackerIds.MANUAL_INPUT.id, ignoreCase = true))
          context.getString(R.string.branding_name)
        else
          user.trackersInfo.getTrackerName(dataPoint.tracker, context), formattedTime)


    // Secondary
        binding.secondary.visibility = if (dataPoint.tracker.isNotEmpty() && dataPoint.tracker.toLowerCase() == TrackerIds.MANUAL_INPUT.id) View.VISIBLE else View.GONE

        // Icon
    TrackersInfo.setupTrackerIcon(context, user.iconsInfo, binding.extra, dataPoint.tracker)

    // adapterPosition is read at click time, so it gives the row's current place, and
    // RecyclerView.NO_POSITION once the row has been removed.
    binding.secondary.setOnClickListener { listener.onDataPointClicked(adapterPosition, dataPoint) }
  }

  interface DataPointListener {
    fun onDataPointClicked(pos: Int, item: ProgressHistoryDataPoints)
  }

  companion object {

    internal const val DEFAULT_VIEW_TYPE = 0
  }
}
