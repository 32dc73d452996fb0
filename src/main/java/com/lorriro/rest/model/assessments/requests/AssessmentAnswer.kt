/*
 * Sends one question's answers, with the list renamed to the JSON key value.
 */
package com.lorriro.rest.model.assessments.requests

import com.google.gson.annotations.SerializedName as b_2

data class AssessmentAnswer(
        @b_2("question_id")
        val questionId: String,
        @b_2("value")
        val answers: List<String>
)
