package com.lorriro.rest.model.timeline.entry.comments

import com.lorriro.rest.model.ModelObject
import com.lorriro.rest.model.user.User
import com.google.gson.annotations.SerializedName as b_2

/**
 * A comment by a user on a timeline entry
 *
 * @property id The numeric id of the comment
 * @property message The message text of the comment
 * @property dateCreated The creation date of the comment
 * @property user The user which created the comment
 */
data class Comment(
    @b_2("id")
    val id: Long,
    @b_2("user")
    val user: User? = null,
    @b_2("message")
    val message: String,
    @b_2("date_created")
    val dateCreated: String
) : ModelObject() {

    /**
     * Lets callers build a comment without a user by keeping message and date positional; it
     * always passes a null user to the primary constructor.
     */
    constructor(id: Long, message: String, dateCreated: String) : this(id, null, message, dateCreated)
}
