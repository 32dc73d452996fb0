/*
 * Data class holding one message string, compared by value through data-class equality.
 */
package com.lorriro.rest.model.timeline.entry.comments

data class PostCommentRequest(
    val message: String
)
