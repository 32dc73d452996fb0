/*
 * Tells DiffUtil how the adapter's current competitions differ from a new list, so the adapter
 * must still hold the old list while the diff is calculated.
 */
package app.challenge.list

import androidx.recyclerview.widget.DiffUtil
import com.lorriro.rest.model.challenges.Competition

class CompetitionDiffCallback(
    private val adapter: CompetitionListAdapter,
    private val newCompetitions: List<Competition>
) : DiffUtil.Callback() {
    /**
     * Identity is plain equality, so a competition whose fields changed counts as a removal plus
     * an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.competitions[oldItemPosition] == newCompetitions[newItemPosition]
    }

    override fun getOldListSize(): Int = adapter.competitions.size
    override fun getNewListSize(): Int = newCompetitions.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.competitions[oldItemPosition] == newCompetitions[newItemPosition]
    }
}
