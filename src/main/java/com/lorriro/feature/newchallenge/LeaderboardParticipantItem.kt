/*
 * Builds one leaderboard row as a ConstraintLayout. The constructor inflates the participant
 * layout as a child, checks that each required view exists and keeps a view binding to it.
 * bindParticipant then fills the avatar, name, rank and formatted metric total from a Participant,
 * and can show the separators. It tints the row and its sync info differently when the participant
 * is the current user.
 */
package com.lorriro.feature.newchallenge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.challenge3.ChallengeViewUtils
import com.allianz.wellness.R
import com.lorriro.rest.model.enterprise.challenge.Participant
import com.lorriro.ui.views.user.AvatarView
import androidx.core.content.ContextCompat
import app.metrics.ChallengeMetricFormatter
import com.allianz.wellness.databinding.IncludeChallengeLeaderboardParticipantBinding as LeaderboardParticipantBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import app.util.show

open class LeaderboardParticipantItem : ConstraintLayout {

  /**
   * The shorter constructors chain to the three-argument one, so inflation and binding happen once
   * however the view is created.
   */
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
    context,
    attrs,
    defStyle
  ) {
    // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes a
    // child of this layout and is the view the binding is built on.
    val view =
      LayoutInflater.from(context).inflate(
        R.layout.include_challenge_leaderboard_participant, this, false
      )
    addView(view)

    // Remembers which view is looked up, so a missing one can be named in the error
    var missingId = R.id.listItem
    // Each lookup runs only if the previous one succeeded, so the first missing view leaves its id
    // in missingId for the exception below.
    val listItem = ViewBindings.findChildViewById<View>(view, R.id.listItem) as ConstraintLayout?
    if (listItem != null) {
      missingId = R.id.separators
      val separatorsView = ViewBindings.findChildViewById<View>(view, R.id.separators)
      if (separatorsView != null) {
        missingId = R.id.userAvatar
        val userAvatar = ViewBindings.findChildViewById<View>(view, R.id.userAvatar) as AvatarView?
        if (userAvatar != null) {
          missingId = R.id.userMetricValue
          val userMetricValue = ViewBindings.findChildViewById<View>(view, R.id.userMetricValue) as TextView?
          if (userMetricValue != null) {
            missingId = R.id.userName
            val userName = ViewBindings.findChildViewById<View>(view, R.id.userName) as TextView?
            if (userName != null) {
              missingId = R.id.userPosition
              val userPosition = ViewBindings.findChildViewById<View>(view, R.id.userPosition) as TextView?
              if (userPosition != null) {
                missingId = R.id.userTracker
                val userTracker = ViewBindings.findChildViewById<View>(view, R.id.userTracker) as TextView?
                if (userTracker != null) {
                  // Binding is assigned only on this path, which returns at once, so every
                  // constructed instance has it set; any other path ends in the exception.
                  binding = LeaderboardParticipantBinding.bind(view)
                  return
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; the message carries the full resource name, for
    // example the name of userName's id if that view is absent.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * Holds the inflated child views; it is assigned in the constructor, so it is ready before any
   * call to bindParticipant.
   */
  val binding: LeaderboardParticipantBinding

  open fun bindParticipant(
    participant: Participant?, showDivider: Boolean,
    currentUserId: Long?
  ) {
    // When the participant or its user is null, the method returns without touching any view.
    val user = participant?.user
    if (participant != null && user != null) {
      binding.userAvatar.setAvatar(user.profilePicture, user.displayName, true)
      binding.userName.setText(user.displayName)
      binding.userPosition.setText(participant.rank.toString())
      binding.userMetricValue.setText(
        if (participant.lastSyncTime != null) {
          val metric = participant.metric
          val value = participant.totalValue.toDouble()
          val resources = getResources()
          // Distance and duration are localized, other metrics use their plain text
          when (metric) {
            "distance" -> ChallengeMetricFormatter.format(metric, value).toText(resources)
            "steps" -> ChallengeMetricFormatter.format(metric, value).toString()
            "duration" -> ChallengeMetricFormatter.format(metric, value).toText(resources)
            else -> ChallengeMetricFormatter.format(metric, value).toString()
          }
        } else "—"
      )
      // When showDivider is false, the separators keep whatever visibility the layout or an
      // earlier bind gave them.
      if (showDivider) {
        val separators = binding.separators.root
        separators.show()
      }
      // The user id is converted to Long so it can be compared with currentUserId; a null
      // currentUserId makes every row count as another user's.
      val userId: Long? = user.id.toLong()
      // Other users get a white background and sync info bound with false, while the current user
      // gets blue_5 and true.
      if (currentUserId == null || currentUserId != userId) {
        binding.listItem.setBackgroundColor(
          ContextCompat.getColor(
            getContext(),
            R.color.white
          )
        )
        ChallengeViewUtils.bindSyncInfo(
          getContext(), participant, binding.userTracker,
          false
        )
      } else {
        binding.listItem.setBackgroundColor(
          ContextCompat.getColor(
            getContext(),
            R.color.blue_5
          )
        )
        ChallengeViewUtils.bindSyncInfo(
          getContext(), participant, binding.userTracker,
          true
        )
      }
    }
  }
}
