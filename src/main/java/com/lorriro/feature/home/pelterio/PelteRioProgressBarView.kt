/*
 * Renders one week's activity card. It shows a progress bar filled toward a target, a date-range
 * label for the week, a progress text whose leading number is drawn in black, and a list of
 * activity rows. The card layout is inflated straight into this LinearLayout in init, where each
 * required child is checked before the binding is created. showProgress and setActivities then
 * write only into that binding, so either can be called first.
 */
package com.lorriro.feature.home.pelterio

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.lorriro.rest.model.timeline.weeklytarget.UserActivity
import com.lorriro.ui.custom.UserActivityTypeView
import actionplan.progress.AppUtilsKt.parseLocalDate
import com.allianz.wellness.databinding.IncludeWeeklyActivityCardBinding
import org.threeten.bp.Clock
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import java.util.Locale

class PelteRioProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Bound in init after the layout is inflated into this view, so its properties refer to this
     * view's own children.
     */
    val binding: IncludeWeeklyActivityCardBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.include_weekly_activity_card, this)
        // The layout is merged into this view, so its children are looked up here
        fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        // Each lookup throws a NullPointerException naming the resource when the child is absent,
        // so a layout without one of these ids fails during construction; the found views
        // themselves are not kept.
        val activitiesContainer = ViewBindings.findChildViewById<LinearLayout>(this, R.id.activitiesContainer)
            ?: throw missingView(R.id.activitiesContainer)
        val activityCardView = ViewBindings.findChildViewById<CardView>(this, R.id.activityCardView)
            ?: throw missingView(R.id.activityCardView)
        val detail = ViewBindings.findChildViewById<TextView>(this, R.id.detail)
            ?: throw missingView(R.id.detail)
        val label = ViewBindings.findChildViewById<TextView>(this, R.id.label)
            ?: throw missingView(R.id.label)
        val optionsButton = ViewBindings.findChildViewById<ImageButton>(this, R.id.optionsButton)
            ?: throw missingView(R.id.optionsButton)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(this, R.id.progressBar)
            ?: throw missingView(R.id.progressBar)
        binding = IncludeWeeklyActivityCardBinding.bind(this)
    }

    fun showProgress(progress: Int, target: Int, weekStartDay: String, weekEndDay: String) {
        // The bar's range becomes 0 to target, and once progress reaches or passes target (for
        // example 150 of 150) the completed drawable replaces the normal one.
        binding.progressBar.max = target
        binding.progressBar.progressDrawable = ContextCompat.getDrawable(
            context,
            if (progress >= target) R.drawable.progressbar_target_complete else R.drawable.progressbar_target
        )
        binding.progressBar.progress = progress
        val zone = Clock.systemDefaultZone().zone
        // The start date is pinned to midnight and the end date to the last instant of its day,
        // both in the device's default zone, so the range covers the whole final day; converting
        // to epoch millis drops sub-millisecond digits, leaving the end at 23:59:59.999.
        val weekStartDate = ZonedDateTime.of(LocalDateTime.of(parseLocalDate(weekStartDay), LocalTime.MIN), zone)
        val weekEndDate = ZonedDateTime.of(LocalDateTime.of(parseLocalDate(weekEndDay), LocalTime.MAX), zone)
        // Show the year and an abbreviated month
        val weekText = DateUtils.formatDateRange(
            context, weekStartDate.toInstant().toEpochMilli(),
            weekEndDate.toInstant().toEpochMilli(),
            0x00000004 or 0x00010000
        ).toUpperCase(Locale.getDefault())
        // The label shows the formatted range uppercased with the device's default locale.
        binding.label.text = weekText
        val progressText = resources.getString(R.string.keep_moving_progress_bar_label_progress, progress, target)
        // Highlight the progress value at the start of the text
        val progressSpannable = SpannableString(progressText).apply {
            // The span starts at index 0 and covers as many characters as progress has digits, so
            // 45 colours the first 2 characters; it only lines up when the string resource puts
            // the progress value first.
            setSpan(
                ForegroundColorSpan(Color.BLACK), 0, progress.toString().length,
                0
            )
        }
        binding.detail.text = progressSpannable
    }

    fun setActivities(activities: List<UserActivity>?) {
        // A null list adds nothing; each activity becomes a full-width row appended after any rows
        // already in the container, and no existing rows are removed.
        activities?.forEach { activity ->
            val removeActivityView = UserActivityTypeView(context, null, 0)
            removeActivityView.setActivity(activity)
            binding.activitiesContainer.addView(
                removeActivityView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

}
