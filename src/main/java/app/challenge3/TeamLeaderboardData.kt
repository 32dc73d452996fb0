/*
 * Pairs a Challenge with an integer usersTeam, the value type of the challenge LiveData.
 */
package app.challenge3

import com.lorriro.rest.model.enterprise.challenge.Challenge

data class TeamLeaderboardData(
    val challenge: Challenge,
    val usersTeam: Int
)
