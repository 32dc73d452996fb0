/*
 * Shows paged challenge participants as rows with an avatar and a display name, using
 * ItemChallengeListBinding imported under the alias PayloadSyncer. Each row is inflated from that
 * binding and filled for its position. DIFF_CALLBACK lets the paged list match rows by user id and
 * redraw a row only when its participant changes.
 */
package app.challenge3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemChallengeListBinding as PayloadSyncer
import com.lorriro.rest.model.enterprise.challenge.Participant
import com.lorriro.ui.views.user.AvatarView

class ParticipantsAdapter : PagedListAdapter<Participant, ParticipantsAdapter.ParticipantViewHolder>(DIFF_CALLBACK) {
    class ParticipantViewHolder(val binding: PayloadSyncer) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        val binding = PayloadSyncer.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ParticipantViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val participant = getItem(position)
        // getItem returns null for paging placeholders that have not loaded yet. Such rows are
        // cleared.
        val user = participant?.user
        // Clearing the text and hiding the avatar keeps a reused holder from showing an earlier
        // participant. INVISIBLE keeps the avatar's space in the row.
        if (user == null) {
            (holder.binding.displayName as TextView).text = ""
            holder.binding.avatarView.visibility = View.INVISIBLE
            return
        }
        // Visibility is restored here because a placeholder bind may have hidden the avatar on
        // this holder earlier.
        holder.binding.avatarView.visibility = View.VISIBLE
        (holder.binding.avatarView as AvatarView).apply {
            this.setAvatar(user.profilePicture, user.displayName, true)
        }
        (holder.binding.displayName as TextView).apply {
            text = user.displayName
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Participant>() {
            // Contents are compared by Participant equality, and identity by user id, so two
            // entries for the same user count as one item that moved or changed.
            override fun areContentsTheSame(oldItem: Participant, newItem: Participant): Boolean = oldItem == newItem
            override fun areItemsTheSame(oldItem: Participant, newItem: Participant): Boolean = oldItem.user.id == newItem.user.id
        }
    }
}
