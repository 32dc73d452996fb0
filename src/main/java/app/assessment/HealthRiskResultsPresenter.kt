/*
 * Loads health risk assessment results and turns screen events into work for result and action
 * handlers. loadAssessmentResults fetches through the REST client, maps errors, and passes success
 * and failure to AssessmentResultsHandler while it toggles the view's refresh indicator. The CTA,
 * factor and back methods hand their input to handler instances. onLinkClicked reads resultsHRA to
 * show a factor's extra link in a dialog.
 */
package app.assessment

import api.ErrorMappingFunction
import api.LorriroService as RestClient

import app.mvp.BasePresenter
import app.model.InfoStore

import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.rest.model.assessments.AssessmentCta
import com.lorriro.rest.model.assessments.HealthRiskAssessmentResults

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.disposables.Disposable

class HealthRiskResultsPresenter(
        private val restClientLorriro: RestClient,
        private val subscribeScheduler: Scheduler,
        private val observeScheduler: Scheduler,
        @JvmField val modelManager: InfoStore,
        @JvmField val managerAnalytics: ManagerAnalytics
) : BasePresenter<HealthRiskResultsPresenter.ResultsView>() {

    /**
     * Read by onLinkClicked; while it is null, link taps do nothing.
     */
    @JvmField var resultsHRA: HealthRiskAssessmentResults? = null;
    var assessmentType: String? = null;
    @JvmField var assessmentId: String? = null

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


    fun loadAssessmentResults(assessmentType: String, subKey: String, view: ResultsView): Disposable {
        view.setLoading(false)
        // Errors are mapped before the failure handler sees them. The refresh indicator turns on
        // at subscription and off in doFinally, which runs after success, error or disposal. The
        // returned Disposable lets the caller cancel the request.
        return restClientLorriro.api.getAssessmentResults(assessmentType, subKey)
                        .onErrorResumeNext(ErrorMappingFunction(restClientLorriro, 7) as Function<Throwable, Single<HealthRiskAssessmentResults>>)
                        .subscribeOn(subscribeScheduler)
                        .observeOn(observeScheduler)
                        .doOnSubscribe { view.setRefreshing(true) }
                        .doFinally { view.setRefreshing(false) }
                        .subscribe(AssessmentResultsHandler(this, 1), AssessmentResultsHandler(this, 2))
    }

    /** The call to action opens its destination. */
    fun onCtaClicked() = AssessmentResultsHandler(this, 0).accept(Unit)

    /** The extra-information row opens its page. */
    fun onFactorClicked(click: Any, assessmentId: String, view: ResultsView) =
            AssessmentActionHandler(this, assessmentId, view, 0).accept(click)

    /**
     * A factor's more-info link, by its row: row 0 is the header, and the rows show the factors
     * that have answers, as the results screen lists them.
     */
    fun onLinkClicked(position: Int, view: ResultsView) {
        // For example, factors with answers [A], [] and [C] filter to A and C, so position 2 gives
        // C. Missing results or an out-of-range position return without showing a dialog.
        val factor = resultsHRA?.factors?.filter { it.answers.isNotEmpty() }?.getOrNull(position - 1) ?: return
        view.showDialog(factor.title, factor.extraLink)
    }

    fun onBackPressed(assessmentId: String, view: ResultsView) =
            AssessmentActionHandler(this, assessmentId, view, 1).accept(Unit)


}
