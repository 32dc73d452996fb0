/*
 * Gson model of one tracker reading at a zoned timestamp; the timestamp and value can be
 * reassigned, and the value defaults to zero.
 */
package com.lorriro.rest.model.dashboard

import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

data class ProgressHistoryDataPoints(
    @b_2("id")
    val id: String,
    @b_2("timestamp")
    var timestamp: ZonedDateTime,
    @b_2("timezone")
    val timezone: String,
    @b_2("value")
    var value: Float = 0f,
    @b_2("tracker")
    val tracker: String,
    @b_2("dataformat_id")
    val dataformatId: String
)
