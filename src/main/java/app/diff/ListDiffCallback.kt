/*
 * Tells RecyclerView's DiffUtil how an old and a new item list compare. Item identity is decided
 * by id for the item type that kind selects, or by plain equality for any other kind. Content is
 * always compared with equals. DiffUtil calls areItemsTheSame first and checks contents only for
 * pairs it has matched.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.lorriro.rest.model.lanmetix.ActionPlan
import com.lorriro.rest.model.journeyplans.Behaviour
import com.lorriro.rest.model.journeyplansV2.JourneyPlanV2

/**
 * [kind] selects how item identity is compared: 0 action plans, 1 behaviours,
 * 2 journey plans, anything else compares the whole items.
 */
class ListDiffCallback(
        val oldItems: List<Any?>,
        val newItems: List<Any?>,
        val kind: Int
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Both items are cast to the type that kind selects, so a list holding any other type throws
     * ClassCastException here.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when(kind) {
            0 -> {
                val oldItem = oldItems[oldItemPosition] as ActionPlan
                val newItem = newItems[newItemPosition] as ActionPlan
                oldItem.id == newItem.id
            }
            1 -> {
                val oldItem = oldItems[oldItemPosition] as Behaviour
                val newItem = newItems[newItemPosition] as Behaviour
                oldItem.id == newItem.id
            }
            2 -> {
                val oldItem = oldItems[oldItemPosition] as JourneyPlanV2
                val newItem = newItems[newItemPosition] as JourneyPlanV2
                oldItem.id == newItem.id
            }
            else -> oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }

    /**
     * Identical ids with unequal contents make DiffUtil report a change, so the row is rebound
     * rather than moved.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
