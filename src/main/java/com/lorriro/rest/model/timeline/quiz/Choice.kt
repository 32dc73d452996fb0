package com.lorriro.rest.model.timeline.quiz

import com.google.gson.annotations.SerializedName as b_2

/**
 * Answer choice of a timeline quiz ([id, label, correct]).
 */
data class Choice(
    val id: String,
    val label: String,
    @b_2("correct") val isCorrect: Boolean = false
)
