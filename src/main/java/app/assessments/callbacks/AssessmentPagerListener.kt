package app.assessments.callbacks

import com.lorriro.ui.assessments.AssessmentsFragment
import com.lorriro.ui.views.ArrowsPagerStrip
import api.ErrorMappingFunction as RestClientMapper
import io.reactivex.Completable
import io.reactivex.functions.Function

/**
 * Arrow handler for the pager strip. Every right click saves the current answer before the
 * last-page check.
 */
class AssessmentPagerListener(private val fragment: AssessmentsFragment) : ArrowsPagerStrip.ChangeListener {
  override fun onLeftClick() {
    // Only resolves the presenter; a left click triggers no further work
    fragment.presenter()
  }

  override fun onRightClick() {
    val presenter = fragment.presenter()
    // saveAnswer reads questions[currentIndex], so it runs first. On the last page both the save
    // and the submit are sent; with 5 questions, only index 4 submits.
    presenter.saveAnswer()
    // Submits the whole assessment once the last question is reached
    if (presenter.currentIndex == presenter.questions.size - 1) {
      presenter.view?.setLoading(true)
      // assessmentId is lateinit, so it must be assigned before the last page's right click; it is
      // read here outside any catch.
      val answers = presenter.assessmentInfo.buildSubmitAssessmentRequest(presenter.assessmentId)
      val restClient = presenter.restClient
      val submitId = presenter.assessmentId
      presenter.addSubscription(
        restClient.api.submitAssessment(submitId, answers)
          .onErrorResumeNext(RestClientMapper(restClient, 4) as Function<Throwable, Completable>)
          .subscribeOn(presenter.subscribeScheduler)
          .observeOn(presenter.observeScheduler)
          .doFinally(AssessmentSubmitRunnable(presenter, 0))
          // Only the after-terminate callback does work here
          .doAfterTerminate(AssessmentSubmitRunnable(presenter, 1))
          // SubmitErrorConsumer: ResultConsumer's kind 0 (logged; shown if a view is attached)
          .subscribe(AssessmentSubmitRunnable(presenter, 2), ResultConsumer(presenter))
      )
    }
  }
}
