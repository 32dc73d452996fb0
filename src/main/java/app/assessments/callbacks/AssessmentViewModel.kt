package app.assessments.callbacks

import restclient.RestClientMapper
import api.LorriroService
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.assessments.AssessmentInfo
import com.lorriro.rest.model.assessments.Choice
import com.lorriro.rest.model.assessments.Question
import androidx.recyclerview.widget.DiffUtil
import callbacks.SaveCallbacks
import consumers.AssessmentResultConsumer
import app.mvp.BasePresenter
import ik.k_2
import ik.p_2
import app.model.InfoStore
import app.challenge3.ErrorLogger
import logging.Logger
import kotlin.UninitializedPropertyAccessException

/**
 * Presenter for paging through an assessment. currentIndex is set by the page-change listener and
 * read by the pager listener.
 */
class AssessmentViewModel(
  val restClient: LorriroService,
  val subscribeScheduler: p_2,
  val observeScheduler: p_2,
  val modelManager: InfoStore,
  val managerAnalytics: ManagerAnalytics
) : BasePresenter<AssessmentViewModel.AssessmentView>() {

  var currentIndex: Int = 0
  var answers: HashMap<String, String> = HashMap()
  var questions: List<Question> = ArrayList()
  /**
   * Reading this before assignment throws UninitializedPropertyAccessException, which only
   * saveAnswer catches.
   */
  lateinit var assessmentId: String

  /**
   * Read once at construction; a later reassignment of modelManager.assessmentInfo is not seen
   * here.
   */
  val assessmentInfo: AssessmentInfo = modelManager.assessmentInfo

  fun initView(view: AssessmentView, title: String) {
    view.showAssessmentTitle(title)
    // With no questions the last index passed is -1.
    view.updatePosition(currentIndex, questions.size - 1)
    // Diffing from an empty list reports every question as an insert on first display.
    view.submitQuestions(
      questions, DiffUtil.calculateDiff(QuestionDiffCallback(ArrayList(), questions), true)
    )
    view.scrollToPage(currentIndex)
  }

  fun loadAssessment(assessmentView: AssessmentView) {
    // Read once, so every callback in the chain gets the same id.
    val id = assessmentId
    addSubscription(restClient.api.getAssessment(id)
      .m(RestClientMapper(restClient, 11))
      .l(observeScheduler)
      .p(subscribeScheduler)
      .g(AssessmentViewConsumer(assessmentView, 2))
      .e(AssessmentViewAction(assessmentView, 1))
      .d(AssessmentLoadCallback(this, id, 1))
      .n(AssessmentResultConsumer(this, assessmentView), ErrorLogger.loadError)
    )
  }

  fun updateQuestionsAfterAnswer(questionId: String) {
    // Rebuilds only when this question has a stored answer; otherwise the list and view stay as
    // they are.
    if (answers.containsKey(questionId)) {
      val newQuestions = assessmentInfo.buildQuestionListAccordingToConditions(assessmentId)
      val viewChange = view
      // The diff is taken against the old list before questions is replaced below.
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

  /**
   * Checked in order: results page, then habit selection, else the next page. A null view makes
   * this do nothing.
   */
  fun routeAfterSubmit(assessmentId: String, assessmentView: AssessmentView?) {
    assessmentInfo.run {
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
      // currentIndex must lie inside questions.
      val saveRequests =
        assessmentInfo.buildSaveAssessmentRequest(assessmentId, questions[currentIndex].id)
      addSubscription(restClient.api.postSaveAnswer(assessmentId, saveRequests)
        .i(RestClientMapper(restClient, 6))
        .m(subscribeScheduler)
        .h(observeScheduler)
        .j(2L)
        .k(SaveCallbacks.onSaved, ErrorLogger.saveError)
      )
    } catch (ex: UninitializedPropertyAccessException) {
      Logger.log("Assessment id is empty")
    }
  }

  /**
   * In updatePosition, total is the last index, not the count.
   */
  interface AssessmentView {

    fun setLoading(loading: Boolean)

    fun scrollToPage(index: Int)

    fun setNextEnabled(enabled: Boolean)

    fun showAssessmentTitle(title: String)

    fun updatePosition(current: Int, total: Int)

    fun observeChoices(): k_2<Choice>

    fun navigateToNextPage()

    fun close()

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
