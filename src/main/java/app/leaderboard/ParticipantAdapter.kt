/*
 * Shows challenge participants from a PagedList in a RecyclerView. Each row is inflated from the
 * leaderboard participant layout and bound with the signed-in user's ID from SessionManager. The
 * shared diffCallback lets paging updates change only the rows that differ.
 */
package app.leaderboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.SessionManager
import com.allianz.wellness.R
import com.lorriro.feature.newchallenge.LeaderboardParticipantItem
import com.lorriro.rest.model.enterprise.challenge.Participant

class ParticipantAdapter(private val listener: SessionManager) : PagedListAdapter<Participant, ParticipantAdapter.ParticipantViewHolder>(diffCallback) {
    /**
     * getItem can return null for a PagedList placeholder; the cast assumes the inflated layout's
     * root is a LeaderboardParticipantItem.
     */
    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        (holder.itemView as LeaderboardParticipantItem).bindParticipant(
                getItem(position),
                false,
                listener.userId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_challenge_leaderboard_participant, parent, false)
        return ParticipantViewHolder(layout)
    }

    class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        @JvmField
        val diffCallback = object : DiffUtil.ItemCallback<Participant>() {
            // Rows match by user ID, so the same user with a changed score updates in place
            // instead of being removed and re-added.
            override fun areItemsTheSame(oldItem: Participant, newItem: Participant) = oldItem.user.id == newItem.user.id

            // Uses Participant's equals to decide whether a matched row needs rebinding.
            override fun areContentsTheSame(oldItem: Participant, newItem: Participant) = oldItem == newItem
        }
    }
}
