/*
 * Checks the item count and view types of HealthRiskResultAdapter as the extra information and
 * then the factors are set. It then lays out a real RecyclerView, clicks a row's more-info link
 * and reads the position that comes out of the adapter's positions stream.
 */
package app.assessment

import android.app.Application
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.rest.model.assessments.ExtraInformation
import com.lorriro.rest.model.assessments.Factor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The health-risk results list: a header, a row a factor, then the extra information. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthRiskResultAdapterTest {

    /**
     * Only the id and the link differ between factors; every other argument is fixed.
     */
    private fun factor(id: Int, link: String) =
        Factor(id, "Factor $id", listOf("Yes"), emptyList(), null, true, 0.5f, link)

    @Test
    fun theRowsAreAHeaderTheFactorsAndTheExtraInformation() {
        val adapter = HealthRiskResultAdapter()
        adapter.extraInformation = ExtraInformation("Read more", "https://example.com/more")
        // Without factors the list stays empty, extra information or not.
        assertEquals(0, adapter.itemCount)

        adapter.factors = listOf(factor(1, "https://example.com/1"), factor(2, ""), factor(3, ""))
        // Three factors give five rows: one header, three factor rows and the extra information.
        assertEquals(5, adapter.itemCount)
        // Type 1 is the header, type 2 each factor row and type 3 the extra information row.
        assertEquals(listOf(1, 2, 2, 2, 3), (0 until 5).map { adapter.getItemViewType(it) })

        // A factor's more-info link reports its row, the header counted.
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        // Giving the list a parent and a fixed size before measure and layout makes it bind rows,
        // so findViewHolderForAdapterPosition can find position 1.
        FrameLayout(list.context).addView(list, FrameLayout.LayoutParams(1000, 4000))
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        val rows = ArrayList<Int>()
        // Subscribed before the click, so the emitted position is caught.
        adapter.positions.subscribe { rows.add(it) }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.moreInfoLink).performClick()
        // Position 1 is the first factor, because the header takes position 0.
        assertEquals(listOf(1), rows)
    }
}
