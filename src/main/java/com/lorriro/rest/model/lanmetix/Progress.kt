/*
 * Aggregates level state with nested HabitProgress and CompletedTask lists; b_2 maps snake_case
 * JSON keys such as level_num onto properties.
 */
package com.lorriro.rest.model.lanmetix

import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

/**
 * levelStarted and dateJoined have no defaults, so constructing one always needs both timestamps.
 */
data class Progress(
    @b_2("level_started")
    val levelStarted: ZonedDateTime,
    val privacy: String? = null,

    @b_2("level_progress")
    val levelProgress: Double = 0.0,

    @b_2("habit_progress")
    val habitProgress: List<HabitProgress> = emptyList(),

    @b_2("completed_tasks")
    val completedTasks: List<CompletedTask> = emptyList(),

    @b_2("level_num")
    val levelNum: Int = 0,

    @b_2("date_joined")
    val dateJoined: ZonedDateTime,
    val state: String? = null
)
