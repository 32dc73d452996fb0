package com.lorriro.rest.model.timeline.questionnaire

import com.lorriro.rest.model.quiz.Image
import com.lorriro.rest.model.timeline.Content

/**
 * Timeline questionnaire content ([title, description, image]).
 */
data class QuestionnaireData(
    val title: String,
    val description: String,
    val image: Image
) : Content {

    // Nothing to validate for this content type.
    override fun validate(category: String) {
    }
}
