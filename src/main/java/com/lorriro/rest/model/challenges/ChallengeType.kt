/*
 * Maps the JSON strings individual, team and team_vs_team to challenge kinds.
 */
package com.lorriro.rest.model.challenges

import com.google.gson.annotations.SerializedName as b_2

enum class ChallengeType {
    @b_2("individual") INDIVIDUAL, @b_2("team") TEAM, @b_2("team_vs_team") TEAM_VS_TEAM
}
