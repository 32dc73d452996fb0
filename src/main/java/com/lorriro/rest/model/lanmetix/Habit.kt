/*
 * Describes one habit; only name has no default, and b_2 binds JSON key data_format to dataFormat.
 */
package com.lorriro.rest.model.lanmetix

import com.google.gson.annotations.SerializedName as b_2

data class Habit(
    val name: String,
    val id: Int = 0,
    val frequency: Int = 0,
    val icon: String? = null,
    val metric: String? = null,

    @b_2("data_format")
    val dataFormat: String? = null,
    val description: String? = null)
