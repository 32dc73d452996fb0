/*
 * Quiz answer body, serialized by Gson with snake_case field names question_id and user_choice_id.
 */
package com.lorriro.rest.model.quiz

import com.google.gson.annotations.SerializedName as JsonFieldName

data class QuizAnswerRequest(
    @field:JsonFieldName("question_id") val questionId: Int,
    @field:JsonFieldName("user_choice_id") val userChoiceId: String
)
