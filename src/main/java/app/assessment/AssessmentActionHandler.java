/*
 * Handles two click actions on the health risk results screen as an RxJava Consumer, picking one
 * by the variant given at construction. Variant 0 logs an assessment click with the know-more
 * label. It then passes the extra-information URL from the presenter's current results to the
 * view. Any other variant logs a close click and closes the view. Both read the presenter's
 * analytics manager. Variant 0 also reads the presenter's loaded results, so those must be set
 * before the event arrives.
 */
package app.assessment;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.assessments.ExtraInformation;
import com.lorriro.rest.model.assessments.HealthRiskAssessmentResults;

import io.reactivex.functions.Consumer;

public final class AssessmentActionHandler implements Consumer<Object> {
    /**
     * Picks the action: 0 runs know-more, and every other value runs close.
     */
    public final int variant;
    public final String assessmentId;
    public final HealthRiskResultsPresenter presenter;
    public final HealthRiskResultsPresenter.ResultsView view;

    public AssessmentActionHandler(HealthRiskResultsPresenter healthRiskResultsPresenter, String str, HealthRiskResultsPresenter.ResultsView resultsView, int variant) {
        this.variant = variant;
        this.presenter = healthRiskResultsPresenter;
        this.assessmentId = str;
        this.view = resultsView;
    }

    @Override
    public final void accept(Object obj) {
        // The emitted item is ignored. Only the stored presenter, assessment id and view shape the
        // result.
        switch (this.variant) {
            case 0:
                HealthRiskResultsPresenter healthRiskResultsPresenter = this.presenter;
                String str = this.assessmentId;
                HealthRiskResultsPresenter.ResultsView resultsView = this.view;
                ManagerAnalytics managerAnalytics = healthRiskResultsPresenter.managerAnalytics;
                EventCategory eventCategory = EventCategory.ASSESSMENT;
                EventAction eventAction = EventAction.CLICK;
                EventLabel.Companion companion = EventLabel.Companion;
                String label = companion.forAssessment(str, String.valueOf(EventLabel.ACTION_KNOW_MORE));
                managerAnalytics.trackEvent(eventCategory, eventAction, label, null);
                // Precondition: the presenter's results must already be loaded, because they are
                // read directly with no null check.
                HealthRiskAssessmentResults healthRiskAssessmentResults = healthRiskResultsPresenter.resultsHRA;
                ExtraInformation extraInformation = healthRiskAssessmentResults.getExtraInformation();
                String url;
                // A missing extra-information block and a missing URL both fall back to an empty
                // string, so the view never gets null from this path.
                if (extraInformation == null || (url = extraInformation.getUrl()) == null) {
                    url = "";
                }
                resultsView.showTitle(url);
                return;
            default:
                HealthRiskResultsPresenter healthRiskResultsPresenter2 = this.presenter;
                String str2 = this.assessmentId;
                HealthRiskResultsPresenter.ResultsView resultsView2 = this.view;
                ManagerAnalytics managerAnalytics2 = healthRiskResultsPresenter2.managerAnalytics;
                EventCategory eventCategory2 = EventCategory.ASSESSMENT;
                EventAction eventAction2 = EventAction.CLICK;
                EventLabel.Companion companion2 = EventLabel.Companion;
                // Unlike variant 0, the close label carries a screen prefix: "HealthRiskResults:"
                // followed by the close constant.
                String label2 = companion2.forAssessment(str2, "HealthRiskResults:" + EventLabel.ACTION_CLOSE);
                managerAnalytics2.trackEvent(eventCategory2, eventAction2, label2, null);
                resultsView2.close();
                return;
        }
    }
}
