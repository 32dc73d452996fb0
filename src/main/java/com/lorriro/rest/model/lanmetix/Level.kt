/*
 * Groups a level's number and duration with its habits, all defaulted.
 */
package com.lorriro.rest.model.lanmetix

data class Level(
    val number: Int = 0,
    val duration: Int = 0,
    val habits: List<Habit> = emptyList()
)
