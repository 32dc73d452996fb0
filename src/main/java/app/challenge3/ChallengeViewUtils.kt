/*
 * Formatting helpers for challenge screens that write directly into TextViews. One shortens a long
 * description and makes it clickable, two map an activity type string to a localised name or
 * metric label, and one fills a progress label with the last sync time or a missing-tracker
 * warning. None of them keeps state. The only outward signal is the navigation action id pushed
 * onto the given PublishSubject.
 */
package app.challenge3

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allianz.wellness.R
import com.lorriro.rest.model.challenges.ChallengeActivityType
import com.lorriro.rest.model.enterprise.challenge.Participant
import io.reactivex.subjects.PublishSubject
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

internal object ChallengeViewUtils {
    fun showTruncatedDescription(
        context: Context,
        descriptionTextView: TextView,
        maxLength: Int,
        selectedSubject: PublishSubject<Any>
    ) {
        val description = descriptionTextView.text.toString()

        // Length is counted in UTF-16 chars. For example, with maxLength 100, a 150-char text
        // becomes its first 100 chars, then "... ", then the read-more string. A text of 100 chars
        // or fewer is left unchanged and made non-clickable.
        if (description.length > maxLength) {
            val truncatedDescription = description.subSequence(0, maxLength)
            val styledDescription = SpannableStringBuilder(truncatedDescription)
                .append("... ")

            // Create text spans and apply to new description.
            val textColor = ContextCompat.getColor(context, R.color.white)
            val colorSpans = ForegroundColorSpan(textColor)
            // startIndex and endIndex hold the same offset, just after "... ", so the bold span
            // and the colour span both cover exactly the read-more text.
            val startIndex = styledDescription.length
            val boldSpan = StyleSpan(Typeface.BOLD)
            val endIndex = styledDescription.length
            styledDescription.append(context.getString(R.string.read_more))
            styledDescription.setSpan(boldSpan, endIndex, styledDescription.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            styledDescription.setSpan(colorSpans, startIndex, styledDescription.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            descriptionTextView.setText(styledDescription, TextView.BufferType.SPANNABLE)
            descriptionTextView.isClickable = true
            descriptionTextView.isFocusable = true
            // The click emits the action id onto selectedSubject instead of navigating; navigation
            // is left to the subscriber.
            descriptionTextView.setOnClickListener { selectedSubject.onNext(R.id.action_challenge_myChallenges_to_challenge) }
        } else {
            descriptionTextView.isClickable = false
            descriptionTextView.isFocusable = false
        }
    }

    /**
     * Any type other than the four listed falls back to the walking name.
     */
    fun activityName(context: Context, activity: String): String = when (activity) {
        ChallengeActivityType.RUNNING.type -> context.getString(R.string.challenge_activity_running)
        ChallengeActivityType.CYCLING.type -> context.getString(R.string.challenge_activity_cycling)
        ChallengeActivityType.WALKING.type -> context.getString(R.string.challenge_activity_walking)
        ChallengeActivityType.SWIMMING.type -> context.getString(R.string.challenge_activity_swimming)
        else -> context.getString(R.string.challenge_activity_walking)
    }

    /**
     * Only walking gets the steps label, wrapped in total_dataformat. Running, cycling, swimming
     * and any other type get the distance label.
     */
    fun metricLabel(context: Context, challengeType: String): String = when (challengeType) {
        ChallengeActivityType.RUNNING.type -> context.getString(R.string.challenge_select_team_metric_distance)
        ChallengeActivityType.CYCLING.type -> context.getString(R.string.challenge_select_team_metric_distance)
        ChallengeActivityType.WALKING.type -> context.getString(R.string.total_dataformat, context.getString(R.string.challenge_select_team_metric_steps))
        ChallengeActivityType.SWIMMING.type -> context.getString(R.string.challenge_select_team_metric_distance)
        else -> context.getString(R.string.challenge_select_team_metric_distance)
    }

    fun bindSyncInfo(context: Context, p: Participant, progressLabel: TextView, shouldShowMissingTrackerWarning: Boolean) {
        // The unavailable text is the default and stays in place when lastSyncTime is null. A
        // string that ZonedDateTime.parse cannot read throws DateTimeParseException.
        progressLabel.text = context.getString(R.string.sync_info_unavailable)
        p.lastSyncTime?.let {
            ZonedDateTime.parse(it)?.let { dateTime ->
                val nowMillis = dateTime.toInstant().toEpochMilli()
                val nowTimeStamp = Instant.now().toEpochMilli()
                val justNow = context.getString(R.string.label_just_now_sync_time)
                val deltaMillis = nowTimeStamp - nowMillis

                progressLabel.text = context.getString(
                    R.string.label_relative_sync_time,
                    if (deltaMillis > DateUtils.MINUTE_IN_MILLIS) {
                        DateUtils.getRelativeTimeSpanString(
                            nowMillis,
                            nowTimeStamp,
                            DateUtils.MINUTE_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_ALL
                        ).toString()
                    } else {
                        justNow
                    }
                )
            }
        }

        // This check runs after the sync text, so a missing tracker replaces that text when the
        // warning is wanted. In the other case the drawable is set to none, which removes an icon
        // shown earlier.
        if (!p.suitableTrackerConnected && shouldShowMissingTrackerWarning) {
            progressLabel.text = context.getString(R.string.no_suitable_tracker_connected)
            progressLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_error_orange, 0, 0, 0)
        } else {
            progressLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}
