/*
 * Runs three presenter callbacks for the health risk results screen as RxJava Consumers, chosen by
 * variant. Variant 0 handles a CTA click: it reads the title and link of the stored CTA, logs the
 * click under the title, and opens a dialog. Variant 1 is the success path for loaded results: it
 * stores them on the presenter and then updates the view. Any other variant is the error path: it
 * logs the throwable and calls setLoading on the view. Each view call is skipped when the
 * presenter's view is null, so events that arrive with no view attached change only presenter
 * state and analytics.
 */
package app.assessment;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.assessments.AssessmentCta;
import com.lorriro.rest.model.assessments.HealthRiskAssessmentResults;

import app.mvp.BasePresenter;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class AssessmentResultsHandler implements Consumer<Object> {
    /**
     * 0 handles a CTA click, 1 handles loaded results, and any other value handles an error.
     */
    public final int variant;
    public final HealthRiskResultsPresenter presenter;

    public AssessmentResultsHandler(HealthRiskResultsPresenter healthRiskResultsPresenter, int variant) {
        this.variant = variant;
        this.presenter = healthRiskResultsPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                HealthRiskResultsPresenter healthRiskResultsPresenter = this.presenter;
                HealthRiskAssessmentResults healthRiskAssessmentResults = healthRiskResultsPresenter.resultsHRA;
                AssessmentCta cta = healthRiskAssessmentResults.getCta();
                // Throws NullPointerException when the stored results have no CTA. This click path
                // therefore needs results whose CTA is present.
                Objects.requireNonNull(cta);
                String title = cta.getTitle();
                AssessmentCta cta2 = healthRiskAssessmentResults.getCta();
                Objects.requireNonNull(cta2);
                String destinationLink = cta2.getDestinationLink();
                ManagerAnalytics managerAnalytics = healthRiskResultsPresenter.managerAnalytics;
                EventCategory eventCategory = EventCategory.ASSESSMENT;
                EventAction eventAction = EventAction.CLICK;
                EventLabel.Companion companion = EventLabel.Companion;
                String assessmentId = healthRiskResultsPresenter.assessmentId;
                // The label uses the CTA's own title, so analytics tells CTAs apart by their text.
                String label = companion.forAssessment(assessmentId, title);
                managerAnalytics.trackEvent(eventCategory, eventAction, label, null);
                HealthRiskResultsPresenter.ResultsView resultsView = healthRiskResultsPresenter.view;
                // With no view the click is still tracked, but no dialog opens.
                if (resultsView != null) {
                    resultsView.showDialog(title, destinationLink);
                    return;
                }
                return;
            case 1:
                HealthRiskResultsPresenter healthRiskResultsPresenter2 = this.presenter;
                // The item must be HealthRiskAssessmentResults. Any other type fails this cast
                // with ClassCastException.
                HealthRiskAssessmentResults healthRiskAssessmentResults2 = (HealthRiskAssessmentResults) obj;
                // Stored first, so later CTA and know-more clicks read these results.
                healthRiskResultsPresenter2.resultsHRA = healthRiskAssessmentResults2;
                HealthRiskResultsPresenter.ResultsView resultsView2 = healthRiskResultsPresenter2.view;
                if (resultsView2 != null) {
                    // Order of view updates: showEmpty first, then either the CTA or hideProgress,
                    // then the results themselves.
                    resultsView2.showEmpty();
                }
                // Without a CTA only the progress indicator is hidden. With one, showCta runs and
                // hideProgress is not called here.
                if (healthRiskAssessmentResults2.getCta() == null) {
                    HealthRiskResultsPresenter.ResultsView resultsView3 = healthRiskResultsPresenter2.view;
                    if (resultsView3 != null) {
                        resultsView3.hideProgress();
                    }
                } else {
                    HealthRiskResultsPresenter.ResultsView resultsView4 = healthRiskResultsPresenter2.view;
                    if (resultsView4 != null) {
                        AssessmentCta cta3 = healthRiskAssessmentResults2.getCta();
                        Objects.requireNonNull(cta3);
                        resultsView4.showCta(cta3);
                    }
                }
                HealthRiskResultsPresenter.ResultsView resultsView5 = healthRiskResultsPresenter2.view;
                if (resultsView5 != null) {
                    resultsView5.showResults(healthRiskAssessmentResults2);
                    return;
                }
                return;
            default:
                BasePresenter basePresenter = this.presenter;
                // Here the item must be a Throwable. It is only logged at debug level and is not
                // rethrown.
                timber.log.Timber.d((Throwable) obj);
                HealthRiskResultsPresenter.ResultsView resultsView6 = (HealthRiskResultsPresenter.ResultsView) basePresenter.view;
                if (resultsView6 != null) {
                    resultsView6.setLoading(true);
                    return;
                }
                return;
        }
    }
}
