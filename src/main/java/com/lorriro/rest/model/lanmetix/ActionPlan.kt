/*
 * Models one action plan parsed from JSON, mapping snake_case keys to properties and nesting
 * levels, habits, progress and images as other model types.
 */
package com.lorriro.rest.model.lanmetix

import com.lorriro.rest.model.Image
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every parameter except id has a default, so Kotlin code can build a plan from an id alone, with
 * empty lists and zero counts.
 */
data class ActionPlan(
    val id: String,
    val name: String? = null,
    val description: String? = null,
    @b_2("avg_duration") val avgDuration: Int = 0,
    @b_2("metric_variation") val metricVariation: String? = null,
    val difficulty: String? = null,
    val metric: String? = null,
    @b_2("data_format") val dataFormat: String? = null,
    val levels: List<Level> = arrayListOf(),
    @b_2("participant_count") val participantCount: Int = 0,
    val progress: Progress? = null,
    val image: List<Image>? = arrayListOf(),
    val type: String? = null,
    @b_2("allow_level_skip") val isAllowLevelSkip: Boolean = false,
    val habits: List<Habit> = arrayListOf(),
    @b_2("required_habits_count") val requiredHabitsCount: Int = 0,
    @b_2("progress_label") val progressLabel: String? = null
)
