package com.lorriro.rest.model.timeline.score

import com.google.gson.annotations.SerializedName as b_2

/**
 * Timeline score ([headline, tier, prev_tier, score, prev_score]).
 */
data class ScoreData(
    var headline: String,
    val tier: Long = 0,
    @b_2("prev_tier") private val prevTier: Long = 0,
    var score: Long = 0,
    @b_2("prev_score") val prevScore: Long = 0
)
