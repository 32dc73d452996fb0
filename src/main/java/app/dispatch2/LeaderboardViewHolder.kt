/*
 * Participant row holder keeping the binding and the last bound User.
 */
package app.dispatch2

import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemLeaderboardParticipantTargetBinding
import com.lorriro.rest.model.user.User

class LeaderboardViewHolder(val binding: ItemLeaderboardParticipantTargetBinding) : RecyclerView.ViewHolder(binding.contentRoot) {
	/**
	 * Set in onBindViewHolder; reading it before the first bind throws.
	 */
	lateinit var user: User
}
