/*
 * Tells DiffUtil how the adapter's current entries map onto a new list; the old side is read live
 * from adapter.entries, so the diff must run before that list is replaced.
 */
package leaderboard

import androidx.recyclerview.widget.DiffUtil
import com.lorriro.rest.model.challenges.LeaderBoardEntry

class LeaderboardDiffCallback(private val adapter: TeamLeaderboardAdapter, private val newEntries: List<LeaderBoardEntry>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItemId = adapter.entries[oldItemPosition]
        val newItemId = newEntries[newItemPosition]
        // Same team id means the same row, even when its position or score changed.
        return oldItemId.team.id == newItemId.team.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItemId = adapter.entries[oldItemPosition]
        val newItemId = newEntries[newItemPosition]
        return oldItemId == newItemId
    }

    override fun getNewListSize(): Int {
        return newEntries.size
    }

    override fun getOldListSize(): Int {
        return adapter.entries.size
    }
}
