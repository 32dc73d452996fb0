/*
 * Pairs a question_id key with one string value for JSON mapping.
 */
package com.lorriro.rest.model.assessments

import com.google.gson.annotations.SerializedName as b_2

data class ShouldShow(
    @b_2("question_id")
    val questionId: String,
    val value: String
)
