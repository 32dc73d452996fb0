/*
 * Navigation action from the quiz card to the quiz dialog; it carries the answer result,
 * explanation and article URL under the same keys that QuizAnswerDialogArgs reads back.
 */
package app.timeline3

import android.os.Bundle
import androidx.navigation.NavDirections
import com.allianz.wellness.R

data class ActionQuizCardToQuizDialog(val isCorrect: Boolean, val explanation: String, val articleUrl: String) :
    NavDirections {
    override fun getActionId(): Int = R.id.action_QuizCard_to_QuizDialog

    override fun getArguments(): Bundle =
        Bundle().apply {
            putBoolean("is_correct", isCorrect)
            putString("explanation", explanation)
            putString("article_url", articleUrl)
        }
}
