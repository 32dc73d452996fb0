/*
 * Tracks one habit's progress, with b_2 binding snake_case JSON keys to the properties, and
 * supplies a comparator that sorts progress entries by ascending slotNumber.
 */
package com.lorriro.rest.model.lanmetix

import java.util.Comparator
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

data class HabitProgress(
    @b_2("habit_id")
    val habitId: Int,

    @b_2("date_started")
    val dateTimeStarted: ZonedDateTime,

    @b_2("date_completed")
    val dateCompleted: LocalDate? = null,

    @b_2("in_progress")
    val isInProgress: Boolean = false,

    @b_2("recommended_habit_ids")
    val recommendedHabitIds: List<Int> = emptyList(),

    @b_2("slot_number")
    val slotNumber: Int = 0
) {

    companion object {
        /**
         * Each access builds a new comparator; comparing slot 2 with slot 5 yields -1, so slot 2
         * sorts first, while equal slots yield 0 and leave their order to the sort.
         */
        val slotNumberComparator: Comparator<HabitProgress> get() {
            return object : Comparator<HabitProgress> {
                private fun compareSlotNumber(lhs: HabitProgress, rhs: HabitProgress): Int = when {
                    lhs.slotNumber < rhs.slotNumber -> -1
                    lhs.slotNumber == rhs.slotNumber -> 0
                    else -> 1
                }

                override fun compare(lhs: HabitProgress, rhs: HabitProgress): Int = compareSlotNumber(lhs, rhs)
            }
        }
    }
}
