/*
 * Names which end of the leaderboard list a retry request is for.
 */
package com.lorriro.feature.challenge.detail.leaderboard

enum class RetryLoad {
  TOP, BOTTOM
}
