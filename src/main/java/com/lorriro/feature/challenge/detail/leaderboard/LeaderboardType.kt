/*
 * The leaderboard kinds; LeaderboardPresenter fetches the team leaderboard for TEAM and the round
 * leaderboard otherwise.
 */
package com.lorriro.feature.challenge.detail.leaderboard

enum class LeaderboardType {
    INDIVIDUAL, TEAM
}
