/*
 * Request body naming the habit to dismiss by its integer id.
 */
package com.lorriro.rest.model.lanmetix.requests

data class DismissHabitRequest(
        val habit: Int
)
