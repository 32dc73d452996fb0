/*
 * One page of timeline entries, with a count and previous and next paging values.
 */
package com.lorriro.rest.model.timeline

data class Timeline(
        val results: List<DefaultTimelineEntry> = emptyList(),
        val count: Long = 0,
        val previous: String? = null,
        val next: String? = null
) {
    /**
     * Builds a copy with new results, setting count to their size and keeping the old paging
     * values.
     */
    constructor(newResults: List<DefaultTimelineEntry>, oldTimeLine: Timeline) : this(
        newResults,
        newResults.size.toLong(),
        oldTimeLine.previous,
        oldTimeLine.next
    )
}
