/*
 * Selectable habit entry; isHabitSelected is mutable and starts false unless it is set.
 */
package com.lorriro.rest.model.assessments

data class Item(val id: String, val title: String, var isHabitSelected: Boolean = false)
