/*
 * Keeps assessments in memory by id and derives from them everything a question-by-question flow
 * needs. Most lookups go through getSupportedQuestions, which copies the supported questions into
 * a new list but keeps the same Question and Choice objects. So selectQuestionChoice and
 * fillAnswersFromProgress change the selection state inside the stored assessment itself, and
 * visible questions, navigation checks and the save and submit requests are all read back from
 * those Choice flags. An assessment must be stored with updateAssessment before any other call can
 * find it; until then most methods return empty or false, and the redirect methods throw.
 */
package com.lorriro.rest.model.assessments

import android.text.TextUtils

import com.lorriro.rest.model.assessments.requests.AssessmentAnswer

class AssessmentInfo {

    companion object {
        private const val HABIT_SELECTION = "habits-selection"
        private const val ASSESSMENTS_RESULTS = "assessments-results"
        private const val TYPE_HRA = "hra"
    }

    /**
     * Keyed by assessment id; calling updateAssessment again with the same id replaces the earlier
     * entry and the selections held in it.
     */
    private val assessments: HashMap<String, Assessment> = HashMap()

    private fun getAssessment(assessmentId: String): Assessment? {
        return assessments[assessmentId]
    }

    /**
     * Returns the values of the selected choices: for example, choices a (selected), b and c
     * (selected) give [a, c]. A null question gives an empty list.
     */
    private fun getChoicesValues(question: Question?): List<String> {
        return question?.let {

            val choices = it.component5()
            if (choices.isEmpty()) return listOf()

            return choices.filter { choice -> choice.component3() }
                .map { choice -> choice.component1() }

        } ?: listOf()
    }

    private fun getSupportedQuestions(assessmentId: String): MutableList<Question> {
        val assessment = getAssessment(assessmentId) ?: return mutableListOf()
        // filterTo builds a new list, so callers can remove from it without changing the stored
        // assessment.
        return assessment.component5().filterTo(mutableListOf()) { it.isSupported }
    }

    private fun isAtLeastOneChoiceSelected(questions: List<Question>?, index: Int): Boolean {
        // A null or empty list, or an index outside 0..size-1, counts as nothing selected.
        if (questions.isNullOrEmpty() || (index < 0) || (index > questions!!.size - 1)) {
            return false
        }
        val choices = questions.get(index).choices
        return if (choices.isEmpty()) false else isAtLeastOneChoiceSelected(choices)
    }

    private fun isQuestionRequired(questions: List<Question>?, index: Int): Boolean {
        return if (questions.isNullOrEmpty() || (index < 0) || (index > questions!!.size - 1)) {
            false
        } else {
            questions[index].isRequired ?: false
        }
    }

    private fun shouldShowQuestion(assessmentId: String, questionId: String): Boolean {
        val question = getAssessmentQuestion(assessmentId, questionId)
        // A question without a condition is always shown. Otherwise it is shown only while the
        // condition question has the condition value among its selected choices; if that question
        // is not found, its value list is empty and this one is hidden.
        val conditionInfo = question!!.shouldShowIf ?: return true

        val condQuestionId = conditionInfo.questionId
        val condAnswer = conditionInfo.value

        return getChoicesValues(getAssessmentQuestion(assessmentId, condQuestionId)).contains(
            condAnswer
        )
    }

    fun buildQuestionListAccordingToConditions(assessmentId: String): List<Question> {
        val questions = getSupportedQuestions(assessmentId)
        // Iterator.forEach advances this same iterator, so remove() drops the element it just
        // returned. Conditions are checked against all supported questions, not only the ones kept
        // so far.
        with(questions.iterator()) {
            forEach {
                val condMet = shouldShowQuestion(assessmentId, it.component1())
                if (!condMet) remove()
            }
        }
        return questions
    }

    fun buildSaveAssessmentRequest(assessmentId: String, questionId: String): List<AssessmentAnswer> {
        val request = mutableListOf<AssessmentAnswer>()
        // An unknown assessment gives an empty list. A question id that is not found still yields
        // one answer, with no values.
        getAssessment(assessmentId) ?: return request

        val question = getAssessmentQuestion(assessmentId, questionId)
        val answer =
            AssessmentAnswer(questionId, getChoicesValues(question))
        request.add(answer)
        return request
    }

    fun buildSubmitAssessmentRequest(assessmentId: String): List<AssessmentAnswer> {
        val request = mutableListOf<AssessmentAnswer>()
        getAssessment(assessmentId) ?: return request
        val questions = getSupportedQuestions(assessmentId)
        // Sends every supported question, including those hidden by conditions, each with its
        // selected values or an empty list.
        questions.forEach {
            val answer = AssessmentAnswer(
                it.id,
                getChoicesValues(it)
            )
            request.add(answer)
        }
        return request
    }

    fun canMoveNext(questions: List<Question>?, index: Int): Boolean {
        // Moving on is allowed when the question has a selection or is not required. An
        // out-of-range index makes both checks false, so the result is true.
        return isAtLeastOneChoiceSelected(questions, index) || !isQuestionRequired(questions, index)
    }

    fun fillAnswersFromProgress(assessmentId: String) {
        // Saved answers are written onto the stored choices, so this must come after
        // updateAssessment.
        if (!hasProgress(assessmentId)) return

        val progress = getAssessment(assessmentId)!!.progress!!.answers

        // Each saved value is selected in turn. For a single-choice question every call first
        // clears the others, so the last saved value wins, and a value that matches no choice
        // leaves it with nothing selected.
        progress.forEach {
            val questionId = it.questionId
            val answers = it.value
            answers.forEach { answer -> selectQuestionChoice(assessmentId, questionId, answer, true) }
        }
    }

    // Index of the question before the first one without a selected choice, or the list size if all have one
    fun findLastSelectedItem(questions: List<Question>): Int {
        // Example: selections yes, yes, none give 1; no selection on the first question gives -1;
        // an empty list gives 0.
        for (index in 0 until questions.size) {
            if (!isAtLeastOneChoiceSelected(questions, index)) {
                return index - 1
            }
        }
        return questions.size
    }

    fun getAssessmentQuestion(assessmentId: String, questionId: String): Question? {
        return getAssessment(assessmentId)?.let {
            getSupportedQuestions(assessmentId).firstOrNull { question -> question.id == questionId }
        }
    }

    fun getAssessmentType(assessmentId: String): String? {
        return getAssessment(assessmentId)?.type
    }

    fun getConditions(assessmentId: String): HashMap<String, String> {
        val conditions = hashMapOf<String, String>()

        val questions = getSupportedQuestions(assessmentId)
        questions.forEach {
            val conditionInfo = it.shouldShowIf
            if (conditionInfo != null) {
                // Maps each condition question id to its required value. When several questions
                // depend on the same question, the later one overwrites the earlier value.
                conditions[conditionInfo.questionId] = conditionInfo.value
            }
        }

        return conditions
    }

    fun hasCompletedDate(assessment: Assessment?): Boolean {
        if (assessment == null || assessment.progress == null) return false
        val dateCompleted = assessment.progress!!.dateCompleted
        return dateCompleted != null
    }

    fun hasProgress(assessmentId: String): Boolean {
        // True only when the assessment is stored and its progress has a non-null answers list,
        // even an empty one.
        return if (getAssessment(assessmentId) == null || getAssessment(assessmentId)?.progress?.answers == null) false else true
    }

    fun isAssessmentRepeatable(assessment: Assessment?): Boolean {
        if (assessment == null) return false
        return assessment.repeatable == true
    }

    fun isProgressSuggestionsAvailable(progress: Progress?): Boolean {
        if (progress == null || progress.thanksPageTextMobile == null || progress.thanksPageTextMobile!!.items == null || progress.thanksPageTextMobile!!.items!!.isEmpty()) {
            return false
        }
        return true
    }

    fun isSuggestedArticlesAvailable(progress: Progress?): Boolean {
        if (progress == null || progress.thanksPageRecommendedArticles == null || progress.thanksPageRecommendedArticles!!.isEmpty()) {
            return false
        }
        return true
    }

    fun redirectToHabitSelectionPage(assessmentId: String): Boolean {
        val assessment = assessments[assessmentId]
        // TextUtils.equals returns false when only one side is null. An unknown id throws at the
        // !!.
        val res = TextUtils.equals(assessment!!.redirect, HABIT_SELECTION)
        return res
    }

    fun redirectToHraResultsPage(assessmentId: String): Boolean {
        val assessment = assessments[assessmentId]
        val redirectToResults =
            TextUtils.equals(assessment!!.redirect, ASSESSMENTS_RESULTS)

        val assessment2 = assessments[assessmentId]
        val isHra = TextUtils.equals(assessment2!!.type, TYPE_HRA)

        // Both the redirect and the type must match; either one alone gives false.
        return isHra && redirectToResults
    }

    fun selectQuestionChoice(assessmentId: String, questionId: String, choiceValue: String, selected: Boolean) {
        val question = getAssessmentQuestion(assessmentId, questionId) ?: return
        val choices = question.choices
        if (choices.isEmpty()) return

        choices.forEach {
            // A single-choice question clears every choice before the match is set, so selected =
            // false leaves nothing selected. A multi-choice question changes only the choices
            // whose value matches.
            if (question.isSingleChoice) {
                it.isSelected = false
            }

            if (it.value == choiceValue) {
                it.isSelected = selected
            }
        }
    }

    fun updateAssessment(assessment: Assessment, assessmentId: String) {
        assessments[assessmentId] = assessment
    }

    fun isAtLeastOneChoiceSelected(assessmentId: String, questionId: String): Boolean {
        val question = getAssessmentQuestion(assessmentId, questionId) ?: return false
        val choices = question.component5()
        return if (choices.isEmpty()) false else isAtLeastOneChoiceSelected(choices)
    }

    private fun isAtLeastOneChoiceSelected(choices: List<Choice>): Boolean {
        var isSelected = false
        choices.forEach {
            if (it.isSelected) {
                isSelected = true
                // return@forEach only ends this element's lambda, so the loop goes on. The flag
                // stays true once set, so the result is the same.
                return@forEach
            }
        }
        return isSelected
    }
}
