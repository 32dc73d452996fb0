package app.assessments.callbacks

import com.lorriro.ui.assessments.AssessmentsFragment
import com.lorriro.ui.views.ArrowsPagerStrip
import restclient.RestClientMapper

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
      val emptyConsumer = ok.a_2.d
      val emptyAction = ok.a_2.c
      presenter.addSubscription(
        restClient.api.postSubmitAnswers(submitId, answers)
          .i(RestClientMapper(restClient, 4))
          .m(presenter.subscribeScheduler)
          .h(presenter.observeScheduler)
          .d(PresenterCallback(presenter, 0))
          // Only the after-terminate callback does work here
          .f(emptyConsumer, emptyConsumer, emptyAction, emptyAction, PresenterCallback(presenter, 1), emptyAction)
          .k(PresenterCallback(presenter, 2), SubmitErrorConsumer(presenter))
      )
    }
  }
}
