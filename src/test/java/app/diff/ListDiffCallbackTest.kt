package app.diff

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.lorriro.rest.model.lanmetix.ActionPlan
import org.junit.Assert.assertEquals
import org.junit.Test

/** How a reloaded plans list reaches the list on screen (DynamicPlansConsumer's diff). */
class ListDiffCallbackTest {
    private fun updates(old: List<Any?>, new: List<Any?>, kind: Int): List<String> {
        val seen = ArrayList<String>()
        DiffUtil.calculateDiff(ListDiffCallback(old, new, kind), true).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { seen.add("insert $position") }
            override fun onRemoved(position: Int, count: Int) { seen.add("remove $position") }
            override fun onMoved(fromPosition: Int, toPosition: Int) { seen.add("move $fromPosition $toPosition") }
            override fun onChanged(position: Int, count: Int, payload: Any?) { seen.add("change $position") }
        })
        return seen
    }

    @Test
    fun aPlanKeepsItsRowByIdWhileOtherKindsCompareWholeItems() {
        val old = listOf(ActionPlan(id = "sleep-better", name = "Sleep"), ActionPlan(id = "move-more", name = "Move"))
        val new = listOf(ActionPlan(id = "sleep-better", name = "Sleep better"), ActionPlan(id = "move-more", name = "Move"))

        // A plan whose name changed is the same row, redrawn.
        assertEquals(listOf("change 0"), updates(old, new, 0))
        // Compared as whole items, the changed plan is another item: its row is replaced.
        assertEquals(listOf("insert 0", "remove 0"), updates(old, new, 3).sorted())
    }
}
