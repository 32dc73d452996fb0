/*
 * One format entry: id, name, its metrics, and the primary metric string read from
 * "primary_metric".
 */
package com.lorriro.rest.model.data.dataformats

import com.google.gson.annotations.SerializedName as b_2

data class Result(
        val id: String,
        val name: String,
        val metrics: List<Metric> = emptyList(),
        @b_2("primary_metric")
        val primaryMetric: String
)
