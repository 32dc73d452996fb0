/*
 * Compares the adapter's current entries, the old list, with a new list for DiffUtil. Both checks
 * use equals, so an entry whose fields changed counts as a removal plus an insertion rather than
 * an update.
 */
package app.dispatch2

import androidx.recyclerview.widget.DiffUtil
import com.lorriro.rest.model.challenges.LeaderBoardEntry

class LeaderboardDiffCallback(val leaderboardAdapter: LeaderboardAdapter, val newList: List<LeaderBoardEntry>) : DiffUtil.Callback() {
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return leaderboardAdapter.entries[oldItemPosition] == newList[newItemPosition]
	}

	override fun getOldListSize(): Int {
		return leaderboardAdapter.entries.size
	}

	override fun getNewListSize(): Int {
		return newList.size
	}

	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return leaderboardAdapter.entries[oldItemPosition] == newList[newItemPosition]
	}
}
