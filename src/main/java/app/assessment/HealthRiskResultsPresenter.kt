package app.assessment

import api.ErrorMappingFunction
import api.RestClient

import app.mvp.BasePresenter
import app.model.InfoStore

import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.assessments.AssessmentCta
import com.lorriro.rest.model.assessments.HealthRiskAssessmentResults

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class HealthRiskResultsPresenter(
        private val restClientLorriro: RestClient,
        private val subscribeScheduler: Scheduler,
        private val observeScheduler: Scheduler,
        private val modelManager: InfoStore,
        private val managerAnalytics: ManagerAnalytics
) : BasePresenter<HealthRiskResultsPresenter.ResultsView>() {

    var results: HealthRiskAssessmentResults? = null;
    var assessmentType: String? = null;

    interface ResultsView {
        fun hideProgress();
        fun showResults(healthRiskAssessmentResults: HealthRiskAssessmentResults)
        fun showError(message: String)
        fun showEmpty()
        fun setRefreshing(b: Boolean)
        fun setLoading(reloading: Boolean);
        fun showTitle(title: String)
        fun close()
        fun showCta(cta: AssessmentCta)
        fun showDialog(title: String, message: String)
    }


    /**
     * Shows the loading state at once, fetches on subscribeScheduler and delivers on
     * observeScheduler. Refreshing turns on when subscribed and off after success, error or
     * disposal. The caller owns the returned Disposable.
     */
    fun loadAssessmentResults(assessmentType: String, subKey: String, view: ResultsView): Disposable {
        view.setLoading(false)
        return restClientLorriro.api.getAssessment(assessmentType, subKey)
                        .onErrorResumeNext(ErrorMappingFunction(restClientLorriro, 7))
                        .subscribeOn(subscribeScheduler)
                        .observeOn(observeScheduler)
                        .doOnSubscribe { view.setRefreshing(true) }
                        .doFinally { view.setRefreshing(false) }
                        .subscribe(ResultsCallback(this, 1), ResultsCallback(this, 2))
    }


}
