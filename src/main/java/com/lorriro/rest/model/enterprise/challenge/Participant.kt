/*
 * A participant's standing in a challenge, mapped from snake_case JSON keys with a nested User.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Rank arrives twice, as the Int rank and as the String rankOrdinal; lastSyncTime alone is
 * declared nullable.
 */
data class Participant(
    @JsonFieldName("goal_value") val goalValue: Int,
    @JsonFieldName("last_sync_time") val lastSyncTime: String?,
    @JsonFieldName("metric") val metric: String,
    @JsonFieldName("rank") val rank: Int,
    @JsonFieldName("rank_ordinal") val rankOrdinal: String,
    @JsonFieldName("team_id") val teamId: Int,
    @JsonFieldName("total_value") val totalValue: Int,

    @JsonFieldName("tracker_name") val trackerName: String,
    @JsonFieldName("suitable_tracker_connected") val suitableTrackerConnected: Boolean,

    @JsonFieldName("user") val user: User
)
