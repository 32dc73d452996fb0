package com.lorriro.rest.model.timeline.quiz

import com.lorriro.rest.model.Image
import com.lorriro.rest.model.timeline.Content
import com.google.gson.annotations.SerializedName as b_2

/**
 * Timeline quiz content ([id, image, question, explanation, relevant_article, choices, user_choice_id]).
 */
class QuizData(
    val id: Int = 0,
    val image: List<Image> = emptyList(),
    val question: String,
    val explanation: String? = null,
    @b_2("relevant_article") val quizRelatedArticle: QuizRelatedArticle? = null,
    val choices: List<Choice>? = null,
    @b_2("user_choice_id") var userChoiceId: String? = null
) : Content {

    // Nothing to validate for this content type.
    override fun validate(category: String) {
    }
}
