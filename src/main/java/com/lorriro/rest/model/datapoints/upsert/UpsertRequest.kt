/*
 * Request payload pairing one datapoint's timestamp, data format and metrics; externalId is
 * optional and is sent as "external_id".
 */
package com.lorriro.rest.model.datapoints.upsert

import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.datapoints.metrics.DatapointMetrics
import org.threeten.bp.ZonedDateTime
import com.google.gson.annotations.SerializedName as b_2

data class UpsertRequest(
    @b_2("external_id") val externalId: String? = null,
    val timestamp: ZonedDateTime,
    @b_2("dataformat") val dataFormat: DataFormat,
    val metrics: DatapointMetrics
)
