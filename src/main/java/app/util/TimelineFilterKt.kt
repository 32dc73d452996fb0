/*
 * Keeps only the timeline entries whose category matches one of FILTERED_CATEGORIES, in their
 * original order, and builds a new Timeline from them and the original.
 */
@file:JvmName("TimelineFilterKt")

package app.util

import com.lorriro.rest.model.timeline.Category
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.Timeline

fun Timeline.filterTimeline(): Timeline {
    val filteredResults = mutableListOf<DefaultTimelineEntry>()

    for (timelineEntry in results) {
        for (category in FILTERED_CATEGORIES) {
            if (category.value == timelineEntry.category) {
                filteredResults.add(timelineEntry)
                // break stops the search at the first match, so each entry is added at most once.
                break
            }
        }
    }
    return Timeline(filteredResults, this)
}

val FILTERED_CATEGORIES: Array<Category> = arrayOf(
    Category.INSIGHT,
    Category.FACT,
    Category.CHALLENGE_ROUND_END,
    Category.CHALLENGE_ROUND_SUMMARY,
    Category.CHANNEL,
    Category.QUIZ,
)
