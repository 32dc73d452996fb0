/*
 * Presenter for an assessment screen. retrieveAssessment fetches the assessment and tracks
 * choices, loadAssessment starts it on the server and fills the view through initView, saveAnswer
 * sends the current question's answer, updateQuestionsAfterAnswer rebuilds the visible questions
 * from assessmentInfo's conditions, and routeAfterSubmit picks the next screen. They share
 * currentIndex, questions, answers and assessmentId. assessmentId is lateinit, so loadAssessment
 * throws if it is unset, while saveAnswer catches that and only logs. REST calls run on
 * subscribeScheduler and deliver on observeScheduler, and every subscription here goes through
 * addSubscription.
 */
package app.assessments.callbacks

import api.ErrorMappingFunction as RestClientMapper
import api.LorriroService
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.assessments.Assessment
import com.lorriro.rest.model.assessments.AssessmentInfo
import io.reactivex.Completable
import io.reactivex.Single
import com.lorriro.rest.model.assessments.Choice
import com.lorriro.rest.model.assessments.Question
import androidx.recyclerview.widget.DiffUtil
import io.reactivex.functions.Action
import app.mvp.BasePresenter
import io.reactivex.Observable as k_2
import io.reactivex.Scheduler as p_2
import app.model.InfoStore
import logging.Logger
import kotlin.UninitializedPropertyAccessException

class AssessmentViewModel(
  val restClient: LorriroService,
  val subscribeScheduler: p_2,
  val observeScheduler: p_2,
  @JvmField val modelManager: InfoStore,
  @JvmField val managerAnalytics: ManagerAnalytics
) : BasePresenter<AssessmentViewModel.AssessmentView>() {

  /**
   * Written by AssessmentPageChangeListener on page selection; saveAnswer uses it to pick which
   * question to save.
   */
  @JvmField var currentIndex: Int = 0
  /**
   * Keyed by question id; updateQuestionsAfterAnswer acts only for ids present here.
   */
  @JvmField var answers: HashMap<String, String> = HashMap()
  /**
   * Replaced as a whole by updateQuestionsAfterAnswer, so it always holds the list the view last
   * received.
   */
  @JvmField var questions: List<Question> = ArrayList()
  lateinit var assessmentId: String

  /**
   * Captured once when the presenter is built; reassigning modelManager.assessmentInfo later does
   * not change this reference.
   */
  @JvmField val assessmentInfo: AssessmentInfo = modelManager.assessmentInfo

  /**
   * Diffs against an empty list, so every question is reported as inserted. With no questions,
   * updatePosition gets (0, -1).
   */
  fun initView(view: AssessmentView, title: String) {
    view.showAssessmentTitle(title)
    view.updatePosition(currentIndex, questions.size - 1)
    view.submitQuestions(
      questions, DiffUtil.calculateDiff(QuestionDiffCallback(ArrayList(), questions), true)
    )
    view.scrollToPage(currentIndex)
  }

  /**
   * Fetches the assessment with the user's progress; AssessmentRetrieveConsumer then resumes it,
   * starts it again or goes to its results. Each chosen answer is tracked.
   */
  fun retrieveAssessment(assessmentId: String, forceRetry: Boolean, assessmentView: AssessmentView, repeatable: Boolean) {
    addSubscription(restClient.getAssessment(assessmentId)
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
      .doOnSubscribe(AssessmentViewConsumer(assessmentView, 0))
      .doFinally(DismissViewRunnable(assessmentView, 0))
      .subscribe(AssessmentRetrieveConsumer(this, assessmentId, forceRetry, assessmentView, repeatable), AssessmentViewConsumer(assessmentView, 1))
    )
    // Subscribed right away rather than after the fetch, so choices are tracked while the fetch is
    // still running.
    addSubscription(assessmentView.observeChoices().subscribe(ChoiceAnalyticsConsumer(this, assessmentId, 0)))
  }

  fun loadAssessment(assessmentView: AssessmentView) {
    val id = assessmentId
    // Errors pass through RestClientMapper before the schedulers apply. On success,
    // ChoiceAnalyticsConsumer runs first and then initView with the title. A failure is only
    // logged and the view is not told.
    addSubscription(restClient.api.startAssessment(id)
      .onErrorResumeNext(RestClientMapper(restClient, 11) as io.reactivex.functions.Function<Throwable, Single<Assessment>>)
      .observeOn(observeScheduler)
      .subscribeOn(subscribeScheduler)
      .doOnSubscribe(AssessmentViewConsumer(assessmentView, 2))
      .doFinally(DismissViewRunnable(assessmentView, 1))
      .doOnSuccess(ChoiceAnalyticsConsumer(this, id, 1))
      .subscribe({ initView(assessmentView, it.title) }, { Logger.error(it, "Failed to load assessment") })
    )
  }

  fun updateQuestionsAfterAnswer(questionId: String) {
    // Without a stored answer for this question, the list is left unchanged.
    if (answers.containsKey(questionId)) {
      val newQuestions = assessmentInfo.buildQuestionListAccordingToConditions(assessmentId)
      val viewChange = view
      // The diff needs the old list, so questions is reassigned only after submitQuestions.
      viewChange?.submitQuestions(
        newQuestions,
        DiffUtil.calculateDiff(QuestionDiffCallback(questions, newQuestions), true)
      )
      questions = newQuestions
      view?.run {
        updatePosition(currentIndex, newQuestions.size - 1)
      }
    }
  }

  fun routeAfterSubmit(assessmentId: String, assessmentView: AssessmentView?) {
    assessmentInfo.run {
      // Branches are checked in order: if both redirect checks pass, HRA results wins. A null view
      // still evaluates the checks but navigates nowhere.
      when {
        redirectToHraResultsPage(assessmentId) -> {
          assessmentView?.navigateToHraResults(assessmentId)
        }
        redirectToHabitSelectionPage(assessmentId) -> {
          assessmentView?.navigateToHabitSelection()
        }
        else -> {
          assessmentView?.navigateToNextPage()
        }
      }
    }
  }

  fun saveAnswer() {
    try {
      // The request covers only the question at currentIndex.
      val saveRequests =
        assessmentInfo.buildSaveAssessmentRequest(assessmentId, questions[currentIndex].id)
      // retry(2L) re-subscribes after the mapped error up to twice, so at most three attempts are
      // made before the error is logged.
      addSubscription(restClient.api.saveAssessmentAnswers(assessmentId, saveRequests)
        .onErrorResumeNext(RestClientMapper(restClient, 6) as io.reactivex.functions.Function<Throwable, Completable>)
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
        .retry(2L)
        .subscribe(Action { Logger.log("Saved assessment answer") }, { Logger.error(it, "Failed to save assessment answer") })
      )
    } catch (ex: UninitializedPropertyAccessException) {
      Logger.log("Assessment id is empty")
    }
  }

  interface AssessmentView {

    fun setLoading(loading: Boolean)

    fun scrollToPage(index: Int)

    fun setNextEnabled(enabled: Boolean)

    fun showAssessmentTitle(title: String)

    /**
     * Callers here pass the last index as total, for example (0, 4) for five questions.
     */
    fun updatePosition(current: Int, total: Int)

    /**
     * retrieveAssessment feeds each emitted choice to ChoiceAnalyticsConsumer.
     */
    fun observeChoices(): k_2<Choice>

    fun navigateToNextPage()

    fun close()

    /**
     * result is computed between the list the view held before and questions.
     */
    fun submitQuestions(
      questions: List<Question>,
      result: DiffUtil.DiffResult
    )

    fun navigateToHabitSelection()

    fun navigateToHraResults(assessmentId: String)

    fun observeSubmit(): k_2<Any>

    fun showError(throwable: Throwable)
  }
}
