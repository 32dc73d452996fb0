package app.timeline3

import api.FallbackErrorFunction
import app.challenge.ErrorReporter
import app.challenge2.ChallengeErrorLogger
import app.debug.LogTask
import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.quiz.QuizAnswerRequest
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.quiz.QuizData
import io.reactivex.internal.operators.completable.CompletableResumeNext

class QuizAnswerPresenter(
    private val timelineRepository: TimelineRepository,
    private val managerAnalytics: ManagerAnalytics
) : BasePresenter<QuizAnswerPresenter.QuizAnswerView>() {


    fun onQuizCardAction(quizView: QuizAnswerView, isCorrect: Boolean) {

        disposables.b(timelineRepository.observeTimeline()
            .l(ViewResultConsumer(isCorrect, quizView))
            .w(ViewResultConsumer(quizView, isCorrect), ErrorReporter.QUIZ_TIMELINE_ERROR, ok.a_2.c, ok.a_2.d)
        )
    }

    fun submitAnswer(isCorrect: Boolean, quiz: QuizData) {
        // The choice is picked by position, the last one when correct and the first otherwise. A
        // null or empty choices list throws here.
        val answer = if (isCorrect) {
            quiz.choices!!.last()
        } else {
            quiz.choices!!.first()
        }

        // send the answer on the io scheduler and observe it on the ui scheduler
        val restClient = timelineRepository.restClientTimeline
        val request = QuizAnswerRequest(quiz.id, answer.id)
        // The request runs on ioScheduler and reports on uiScheduler. Errors resume through
        // FallbackErrorFunction before reaching the log step.
        disposables.b(CompletableResumeNext(restClient.service.answerQuiz(request), FallbackErrorFunction(restClient, 2))
            .m(timelineRepository.ioScheduler)
            .h(timelineRepository.uiScheduler)
            .k(LogTask.QUIZ_SENT, ChallengeErrorLogger.QUIZ_ANSWER_ERROR)
        )

        // The result is shown at once, without waiting for the request to finish. The flag comes
        // from the chosen choice, not the isCorrect parameter. Nothing is shown without a view,
        // and a missing explanation or article throws.
        view?.showQuizResult(answer.isCorrect, quiz.explanation!!, quiz.quizRelatedArticle!!.url)
    }

    interface QuizAnswerView {
        fun showTimeline(action: g1.i_2<DefaultTimelineEntry>)
        fun showLoading()
        fun hideLoading()
        fun showError(message: String)
        fun showArticleLink(url: String)
        fun showQuizResult(correct: Boolean, explanation: String, url: String)
        fun showEmptyState()
    }

}
