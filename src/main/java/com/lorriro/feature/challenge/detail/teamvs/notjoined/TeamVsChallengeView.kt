package com.lorriro.feature.challenge.detail.teamvs.notjoined

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ViewTeamVsChallengeBinding
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.utils.extensions.loadImage
import `in`.uncod.android.bypass.Bypass

/**
 * A team-vs-team challenge the user has not joined, as ChallengeFragment shows it: its picture,
 * countdown, teams (with how many have joined each) and description; ChallengeFragment turns
 * [binder]'s join button into the team choice.
 */
class TeamVsChallengeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binder: ViewTeamVsChallengeBinding =
        ViewTeamVsChallengeBinding.inflate(LayoutInflater.from(context), this, true)

    fun setup(competition: Competition) {
        binder.toolbar.title = competition.name
        binder.challengeImage.loadImage(competition.image)
        binder.endDateText.startCountdown(competition.startDateTime, competition.endDateTime)
        binder.teamsText.text = competition.teams.joinToString("\n") { team ->
            context.getString(
                R.string.challenge_select_team_row, team.displayName,
                resources.getQuantityString(R.plurals.challenge_select_team_members, team.membersCount, team.membersCount)
            )
        }
        // The description is markdown, as the open challenge's.
        binder.challengeDescription.text = Bypass(context).markdownToSpannable(competition.descriptionFormatted)
        // Only a challenge that has not ended can still be joined.
        binder.joinButton.isEnabled = !competition.hasEnded()
    }
}
