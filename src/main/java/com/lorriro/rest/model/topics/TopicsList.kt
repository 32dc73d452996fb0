/*
 * Topics payload holding the recommended category and topic id pairs alongside the full category
 * list.
 */
package com.lorriro.rest.model.topics

import com.google.gson.annotations.SerializedName as b_2

data class TopicsList(
    @b_2("recommended_topics")
    val recommendedTopics: List<RecommendedTopic>,
    @b_2("topic_categories")
    val topicCategories: List<CategoryTopic>
)
