/*
 * Links a topic id to its category id, read from snake_case JSON keys.
 */
package com.lorriro.rest.model.topics

import com.google.gson.annotations.SerializedName as b_2

data class RecommendedTopic(
    @b_2("category_id")
    val categoryId: String? = null,
    @b_2("topic_id")
    val topicId: String? = null
)
