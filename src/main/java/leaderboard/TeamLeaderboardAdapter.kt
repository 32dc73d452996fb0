/*
 * Shows each team of a competition as a RecyclerView row and reports row taps. onCreateViewHolder
 * inflates a row, checks that every required child view exists, binds it and attaches a click
 * listener that pushes the holder's current entry into clickSubject. onBindViewHolder then fills
 * that holder from entries, the competition, and the unit and format settings of modelManager.
 * entries is a public mutable list that LeaderboardDiffCallback reads as its old list, and a
 * holder's entry is set only by a bind.
 */
package leaderboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemLeaderboardTeamBinding as BuddyHeightBinding
import app.model.InfoStore
import com.allianz.wellness.R
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.LeaderBoardEntry
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.data.units.UnitsInfo
import com.lorriro.ui.views.user.AvatarView
import io.reactivex.subjects.PublishSubject

class TeamLeaderboardAdapter(private val modelManager: InfoStore, private val competition: Competition) : RecyclerView.Adapter<TeamViewHolder>() {
    /**
     * Emits the entry of a tapped row; nothing is buffered, so only subscribers present at the tap
     * receive it.
     */
    val clickSubject: PublishSubject<LeaderBoardEntry> = PublishSubject.create()
    /**
     * Read by getItemCount, by onBindViewHolder and, as the old list, by LeaderboardDiffCallback.
     */
    var entries: MutableList<LeaderBoardEntry> = mutableListOf()

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        val type = competition.type
        val entry = entries[position]
        // Id of the team whose score the competition carries; when it is null, no row is
        // highlighted.
        val mySelectedTeam = competition.teamScore?.team?.id
        val unitsInfo = modelManager.unitsInfo
        val dataformatsInfo = modelManager.dataformatsInfo
        val dataFormat = competition.dataFormat()

        with(holder) {
            this.entry = entry
            this.challengeType = type
            val team = entry.team
            binding.teamPosition.text = entry.position.toString()
            binding.teamName.text = team.displayName
            // A non-empty badge image wins; a null or empty badgeImage falls back to team.image.
            val teamAvatar = team.badgeImage?.takeIf { it.isNotEmpty() } ?: team.image
            binding.teamImage.setAvatar(teamAvatar, team.displayName, false)
            // Rows are recycled, so both branches set a colour; otherwise a reused row could keep
            // another team's highlight.
            if (team.id == mySelectedTeam) {
                binding.contentRoot.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.context, R.color.selected_row))
            } else {
                binding.contentRoot.setBackgroundColor(androidx.core.content.ContextCompat.getColor(itemView.context, R.color.base))
            }
            binding.teamMemberCount.text = entry.team.membersCount.toString()
            // The average and its label are shown only for TEAM_VS_TEAM challenges, and both
            // visibilities are reset on each bind for the same recycling reason.
            if (holder.challengeType !== ChallengeType.TEAM_VS_TEAM) {
                binding.teamAverage.visibility = View.GONE
                binding.teamAverageLabel.visibility = View.GONE
            } else {
                binding.teamAverage.visibility = View.VISIBLE
                binding.teamAverageLabel.visibility = View.VISIBLE
                // The text comes from UnitsInfo.getMetricAbbreviation, given the entry's own
                // units, the competition's data format and the average converted to Float.
                binding.teamAverage.text = UnitsInfo.getMetricAbbreviation(
                    binding.contentRoot.context,
                    unitsInfo, dataformatsInfo, entry.units, dataFormat,
                    entry.avgScore.toFloat(),
                    DataFormat.STEPS.value
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard_team, parent, false)
        // Each required child is looked up in turn; the last ID tried is the one reported as missing
        var missingId = R.id.teamAverage
        val teamAverage: TextView? = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.teamAverage)
        if (teamAverage != null) {
            missingId = R.id.teamAverageLabel
            val teamAverageLabel: TextView? = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.teamAverageLabel)
            if (teamAverageLabel != null) {
                missingId = R.id.teamImage
                val teamImage: AvatarView? = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.teamImage)
                if (teamImage != null) {
                    missingId = R.id.teamMemberCount
                    val teamMemberCount: TextView? = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.teamMemberCount)
                    if (teamMemberCount != null) {
                        missingId = R.id.teamName
                        val teamName: TextView? = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.teamName)
                        if (teamName != null) {
                            missingId = R.id.teamPosition
                            val teamPosition: TextView? = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.teamPosition)
                            if (teamPosition != null) {
                                // Reached only when all six required children were found.
                                val binding = BuddyHeightBinding.bind(view)
                                val holder = TeamViewHolder(binding)
                                // holder.entry is set by onBindViewHolder, so a tap reports
                                // whichever entry the recycled holder was bound to last.
                                binding.contentRoot.setOnClickListener { clickSubject.onNext(holder.entry!!) }
                                return holder
                            }
                        }
                    }
                }
            }
        }
        // Names the first child that was not found; for example, teamImage when both average views
        // exist but the avatar does not.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
