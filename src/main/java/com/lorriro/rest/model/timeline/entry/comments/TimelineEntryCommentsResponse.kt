package com.lorriro.rest.model.timeline.entry.comments

/**
 * The server response wrapper for comments query results
 *
 * @property results The comment results
 */
data class TimelineEntryCommentsResponse(val results: List<Comment>)
