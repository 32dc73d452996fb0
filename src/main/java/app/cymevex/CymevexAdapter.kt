/*
 * Shows a paged list of challenge users as rows with an avatar and a name, where only the
 * signed-in user's row reacts to taps. j_2 diffs incoming pages with DIFF_CALLBACK.
 * onBindViewHolder asks SessionManager for each row whether it belongs to the current user.
 */
package app.cymevex

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemChallengeListBinding as PayloadSyncer
import app.model.SessionManager
import com.lorriro.rest.model.enterprise.challenge.User
import com.lorriro.ui.views.user.AvatarView
import androidx.paging.PagedListAdapter as j_2

class CymevexAdapter(private val itemClickListener: ((User) -> Unit), private val sessionManager: SessionManager): j_2<User, CymevexAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and the run branch then
        // blanks the recycled row so no earlier user's avatar, name or click remains.
        getItem(position)?.let { user ->
            holder.binding.avatarView.setAvatar(user.profilePicture, user.displayName, true)
            holder.binding.displayName.text = user.displayName

            // Only the signed-in user's own entry reacts to clicks
            if (sessionManager.isCurrentUser(user)) {
                holder.binding.root.setOnClickListener { itemClickListener(user) }
            } else {
                // Recycled holders may still carry a listener from an earlier bind, and marking
                // the row not clickable keeps taps from reaching it.
                holder.binding.root.isClickable = false
            }
        } ?: run {
            holder.binding.avatarView.setAvatar(null, "", true)
            holder.binding.displayName.text = ""
            holder.binding.root.isClickable = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = PayloadSyncer.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(itemBinding)
    }

    class ViewHolder(val binding: PayloadSyncer) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<User> = object : DiffUtil.ItemCallback<User>() {
            // Rows count as the same item when their ids match; contents are compared with equals,
            // so a changed user is rebound in place.
            override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
                return oldItem == newItem
            }
        }
    }
}
