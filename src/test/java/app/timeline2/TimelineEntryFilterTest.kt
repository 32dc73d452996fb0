package app.timeline2

import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import org.junit.Assert.assertEquals
import org.junit.Test

/** The carousel's entry limit and the all-true check, as the home cards map their streams. */
class TimelineEntryFilterTest {
    private fun entry(id: Long, category: String) = DefaultTimelineEntry(id, category, "c$id", null)

    @Test
    fun theCarouselKeepsOnlyChannelAndRoundEndEntriesInOrderUpToItsLimit() {
        val entries = listOf(entry(1, "quiz"), entry(2, "channel"), entry(3, "challenge-round-end"),
            entry(4, "insight"), entry(5, "channel"), entry(6, "channel"))

        val shown = TimelineEntryFilter(3, 1).apply(entries) as List<*>

        assertEquals(listOf(2L, 3L, 5L), shown.map { (it as DefaultTimelineEntry).id })
        assertEquals(0, (TimelineEntryFilter(3, 1).apply(listOf(entry(7, "quiz"))) as List<*>).size)
    }

    @Test
    fun theAllTrueCheckWantsExactlyTheCountOfTrueValues() {
        assertEquals(true, TimelineEntryFilter(2, 2).apply(arrayOf<Any>(true, true)))
        assertEquals(false, TimelineEntryFilter(2, 2).apply(arrayOf<Any>(true, false)))
        // One value short of the count fails even when it is true.
        assertEquals(false, TimelineEntryFilter(2, 2).apply(arrayOf<Any>(true)))
        // The day filter hands on the day's position whatever was clicked.
        assertEquals(4, TimelineEntryFilter(4, 0).apply(Any()))
    }
}
