/*
 * Wraps one leaderboard row's binding, rooted at contentRoot, and keeps the entry and challenge
 * type last bound to it; both stay null until the adapter first binds the row.
 */
package leaderboard

import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemLeaderboardTeamBinding as BuddyHeightBinding
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.challenges.LeaderBoardEntry

class TeamViewHolder(val binding: BuddyHeightBinding) : RecyclerView.ViewHolder(binding.contentRoot) {
    companion object {
        const val VIEW_TYPE = 0
    }

    var entry: LeaderBoardEntry? = null
    var challengeType: ChallengeType? = null
}
