/*
 * One team in a challenge as read from JSON: id, rank, participant count and value, with display
 * data nested in TeamContent.
 */
package com.lorriro.rest.model.enterprise.challenge

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Team(

    @JsonFieldName("id")
    val id: Int,

    @JsonFieldName("content")
    val content: TeamContent,

    @JsonFieldName("rank")
    val rank: Int,

    @JsonFieldName("participants_count")
    val participantsCount: Int,

    @JsonFieldName("team_value")
    val teamValue: ChallengeValue
)
