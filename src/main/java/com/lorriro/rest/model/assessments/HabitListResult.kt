/*
 * Gson-mapped habit list response, with the "items" and "num_items" JSON keys renamed onto items
 * and numberOfItems.
 */
package com.lorriro.rest.model.assessments

import com.google.gson.annotations.SerializedName as JsonFieldName

data class HabitListResult(
    val title: String,
    val subtitle: String,
    val description: String?,
    @JsonFieldName("items")
    val items: List<Item>,
    @JsonFieldName("num_items")
    val numberOfItems: Int = 0
)
