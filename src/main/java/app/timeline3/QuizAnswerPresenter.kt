/*
 * Presenter for the quiz answer view. It subscribes to the repository's paged timeline, and it
 * posts a chosen quiz answer in the background while showing the result at once. Both streams are
 * registered through addSubscription. The result is shown through the nullable view, so nothing is
 * shown when no view is attached.
 */
package app.timeline3

import androidx.paging.PagedList
import api.FallbackErrorFunction
import app.debug.LogTask
import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.quiz.QuizAnswerRequest
import com.lorriro.rest.model.timeline.DefaultTimelineEntry
import com.lorriro.rest.model.timeline.quiz.QuizData
import io.reactivex.CompletableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletableResumeNext
import timber.log.Timber

class QuizAnswerPresenter(
    private val timelineRepository: TimelineRepository,
    @JvmField val managerAnalytics: ManagerAnalytics
) : BasePresenter<QuizAnswerPresenter.QuizAnswerView>() {


    fun onQuizCardAction(quizView: QuizAnswerView, isCorrect: Boolean) {

        // Errors from the timeline stream are only logged with Timber, and completion does
        // nothing.
        addSubscription(timelineRepository.observeTimeline()
            .doOnSubscribe(ViewResultConsumer(isCorrect, quizView))
            .subscribe(ViewResultConsumer(quizView, isCorrect), Consumer<Throwable> { Timber.e(it) }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    fun submitAnswer(isCorrect: Boolean, quiz: QuizData) {
        // The answer is picked by position: the last choice when isCorrect is true, the first
        // otherwise. For example, choices [A, B, C] give C for true and A for false. It throws if
        // choices is null or empty.
        val answer = if (isCorrect) {
            quiz.choices!!.last()
        } else {
            quiz.choices!!.first()
        }

        // send the answer on the io scheduler and observe it on the ui scheduler
        val restClient = timelineRepository.restClientTimeline
        val request = QuizAnswerRequest(quiz.id, answer.id)
        // CompletableResumeNext hands a failed post to FallbackErrorFunction, and the completable
        // it returns takes the place of the failure. Errors that remain are logged, and
        // LogTask.QUIZ_SENT runs on completion.
        addSubscription(CompletableResumeNext(restClient.api.postQuizAnswers(request), FallbackErrorFunction(restClient, 2) as Function<Throwable, CompletableSource>)
            .subscribeOn(timelineRepository.ioScheduler)
            .observeOn(timelineRepository.uiScheduler)
            .subscribe(LogTask.QUIZ_SENT, Consumer<Throwable> { Timber.e(it) })
        )

        // This runs right after subscribing, without waiting for the post. The correct flag comes
        // from the chosen choice's own isCorrect, and the !! throws if the explanation or the
        // related article is null.
        view?.showQuizResult(answer.isCorrect, quiz.explanation!!, quiz.quizRelatedArticle!!.url)
    }

    /**
     * Only showQuizResult is called directly by this presenter.
     */
    interface QuizAnswerView {
        fun showTimeline(action: PagedList<DefaultTimelineEntry>)
        fun showLoading()
        fun hideLoading()
        fun showArticleLink(url: String)
        fun showChallenge(challengeId: String)
        fun showQuizResult(correct: Boolean, explanation: String, url: String)
        fun showEmptyState()
    }

}
