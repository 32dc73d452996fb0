/*
 * Records one completion with its date; b_2 binds JSON key date_completed to dateCompleted.
 */
package com.lorriro.rest.model.lanmetix

import org.threeten.bp.LocalDate
import com.google.gson.annotations.SerializedName as b_2

data class CompletedTask(
    val id: Int = 0,
    val habit: Int = 0,

    @b_2("date_completed")
    val dateCompleted: LocalDate,
    val service: String? = null
)
