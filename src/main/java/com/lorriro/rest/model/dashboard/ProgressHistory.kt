/*
 * Wraps a results list of data points with an optional next string, both mapped from JSON keys.
 */
package com.lorriro.rest.model.dashboard

import com.google.gson.annotations.SerializedName as b_2

data class ProgressHistory(
        @b_2("next")
        val next: String? = null,
        @b_2("results")
        val results: ArrayList<ProgressHistoryDataPoints> = arrayListOf()
)
