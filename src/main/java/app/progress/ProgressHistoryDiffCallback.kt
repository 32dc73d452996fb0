/*
 * Compares old and new container lists for DiffUtil by data-class equality of header and point.
 * Identity and content use the same test, so a changed container is reported as a removal plus
 * insertion, not an update.
 */
package app.progress

import androidx.recyclerview.widget.DiffUtil

class ProgressHistoryDiffCallback(private val oldItems: ArrayList<ProgressHistoryContainer>, private val newItems: ArrayList<ProgressHistoryContainer>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }
}
