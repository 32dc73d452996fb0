/*
 * One page of Post results plus a nullable next value, both defaulting to empty.
 */
package com.lorriro.rest.model.calleno

data class TwResponse(
        val next: String? = null,
        val results : List<Post> = emptyList()
)
