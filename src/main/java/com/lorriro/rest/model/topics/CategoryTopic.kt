/*
 * Groups topics under one category id and label, with every field nullable.
 */
package com.lorriro.rest.model.topics

data class CategoryTopic(
        val id: String? = null,
        val label: String? = null,
        val topics: List<Topic>? = null
)
