/*
 * Shows a joined challenge that has not started yet: a countdown to its start, its Markdown
 * description, the user's connected tracker and, for team challenges, an extra text line.
 * Construction inflates the layout, checks its required children, adds it as a child and builds a
 * TrackersPresenter around the stored trackers info and a countdown ticker. setup then attaches
 * the presenter, subscribes to the countdown and fills every section from the Competition. It must
 * run after construction for anything to be shown.
 */
package com.lorriro.feature.challenge.detail.pendingjoined

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import api.SchedulerProvider
import app.challenge2.ChallengeErrorLogger
import app.challenge2.CountdownTicker
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.trackers.TrackersInfo
import com.allianz.wellness.databinding.ViewPendingJoinedChallengeBinding as PendingJoinedChallengeBinding
import app.di.AppComponentImpl
import app.di.DependencyModule
import androidx.viewbinding.ViewBindings as d_2
import `in`.uncod.android.bypass.Bypass
import app.trackers.TrackersPresenter
import app.util.loadIconUrl

class PendingJoinedChallengeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), TrackersPresenter.TrackersView {

  /**
   * Turns Markdown descriptions into styled text for setChallengeDescription.
   */
  private val bypass: Bypass
  lateinit var presenter: TrackersPresenter
  val binder: PendingJoinedChallengeBinding

  /**
   * Only hides the tracker row. setup calls it when no connected tracker is available, and
   * setTrackerName is the one place that shows the row again.
   */
  override fun showContent() {
    binder.usersTrackerContainer.visibility = View.GONE
  }

  /**
   * Writes the countdown as zero-padded days:hours:minutes, so 3, 7 and 5 give 03:07:05, with a
   * label whose plural words follow each count. Counts above 99 simply print with more digits.
   */
  override fun setColor(days: Int, hours: Int, minutes: Int) {
    binder.countdownTime.text = String.format("%02d:%02d:%02d", days, hours, minutes)
    with(resources) {
      binder.countdownLabel.text = String.format("%s : %s : %s", getQuantityString(R.plurals.waiting_day, days),
        getQuantityString(R.plurals.waiting_hour, hours), getQuantityString(R.plurals.waiting_minute, minutes))
    }
  }

  /**
   * setup drives this with isTeamChallenge, so the come-back text appears only for team
   * challenges.
   */
  override fun setChallengeVisible(visible: Boolean) {
    binder.comeBackText.visibility = if (visible) View.VISIBLE else View.GONE
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    presenter.detach()
  }

  override fun setChallengeDescription(description: String) {
    binder.challengeDescription.text = bypass.markdownToSpannable(description)
  }

  override fun setTrackerIcon(trackerIcon: String?) {
    binder.usersTracker.loadIconUrl(trackerIcon)
  }

  /**
   * Makes the tracker row visible and fills it with the tracker name placed into the participate
   * string.
   */
  override fun setTrackerName(text: String?) {
    binder.usersTrackerContainer.visibility = View.VISIBLE
    binder.usersTracker.text = context.getString(R.string.challenge_participate_tracker, text)
  }

  init {
    // Inflated without a parent so the lookups below run on the detached tree; it is added as a
    // child only after binding succeeds.
    val view = LayoutInflater.from(context).inflate(R.layout.view_pending_joined_challenge, null, false)
    // look up the child views, remembering the ID of the first one that is missing
    var missingId = R.id.challengeDescription
    var views: PendingJoinedChallengeBinding? = null
    val challengeDescription: TextView? = d_2.findChildViewById(view, R.id.challengeDescription)
    if (challengeDescription != null) {
      missingId = R.id.comeBackText
      val comeBackText: TextView? = d_2.findChildViewById(view, R.id.comeBackText)
      if (comeBackText != null) {
        missingId = R.id.countdownLabel
        val countdownLabel: TextView? = d_2.findChildViewById(view, R.id.countdownLabel)
        if (countdownLabel != null) {
          missingId = R.id.countdownTime
          val countdownTime: TextView? = d_2.findChildViewById(view, R.id.countdownTime)
          if (countdownTime != null) {
            missingId = R.id.countdown_title
            val countdownTitle: TextView? = d_2.findChildViewById(view, R.id.countdown_title)
            if (countdownTitle != null) {
              missingId = R.id.pendingJoinedChallengeToolbar
              val toolbar: Toolbar? = d_2.findChildViewById(view, R.id.pendingJoinedChallengeToolbar)
              if (toolbar != null) {
                missingId = R.id.usersTracker
                val usersTracker: TextView? = d_2.findChildViewById(view, R.id.usersTracker)
                if (usersTracker != null) {
                  missingId = R.id.usersTrackerContainer
                  val usersTrackerContainer: LinearLayout? = d_2.findChildViewById(view, R.id.usersTrackerContainer)
                  if (usersTrackerContainer != null) {
                    views = PendingJoinedChallengeBinding.bind(view)
                  }
                }
              }
            }
          }
        }
      }
    }
    // views stays null unless all eight children exist, so the message names the first one missing
    // in lookup order.
    binder = views
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    addView(view)

    (LorriroApp.instance.component as AppComponentImpl).apply {
      // The presenter gets the trackers info from the info store and a ticker driven by the
      // scheduler provider, the Android main thread and the app module's clock.
      presenter = TrackersPresenter(this.infoStoreProvider.get().trackersInfo, CountdownTicker(SchedulerProvider.provideInstance(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread(),
          DependencyModule.provideClockHolder(this.appModule)
        )
      )
    }

    bypass = Bypass(context)
  }

  /**
   * Requires a non-null startDateTime; the !! throws otherwise.
   */
  fun setup(competition: Competition) {
    presenter.attach(this)
    // The days, hours and minutes of each countdown tick are narrowed to Int and shown, and the
    // subscription is registered with the presenter.
    presenter.resources.countdown(competition.startDateTime!!).subscribe({ setColor(it.days.toInt(), it.hours.toInt(), it.minutes.toInt()) }, ChallengeErrorLogger.COUNTDOWN)
      .apply { presenter.addSubscription(this) }
    setChallengeDescription(competition.descriptionFormatted)

    // The tracker row is filled only when a tracker id is present and its sync status string
    // equals CONNECTED. A null or empty tracker, or any other status, hides the row.
    if (!competition.tracker.isNullOrEmpty() && competition.trackerSyncStatus == TrackersInfo.SyncStatus.CONNECTED.toString()) {
      setTrackerName(presenter.trackersInfo.getTrackerName(competition.tracker))
      setTrackerIcon(presenter.trackersInfo.getTrackerIconUrl(competition.tracker))
    } else {
      showContent()
    }
    setChallengeVisible(competition.isTeamChallenge())
  }
}
