/*
 * Feeds assessment analytics from two streams, with kind choosing which. Kind 0 receives a tapped
 * Choice and sends a click event. Any other kind receives the fetched Assessment and sends a start
 * event. Both tag the event with the assessment id captured at construction.
 */
package app.assessments.callbacks;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.assessments.Assessment;
import com.lorriro.rest.model.assessments.Choice;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class ChoiceAnalyticsConsumer
implements Consumer {
    public final String assessmentId;
    public final int kind;
    public final AssessmentViewModel owner;

    public ChoiceAnalyticsConsumer(AssessmentViewModel assessmentViewModel, String assessmentId, int kind) {
        this.kind = kind;
        this.owner = assessmentViewModel;
        this.assessmentId = assessmentId;
    }

    @Override
    public final void accept(Object object) {
        // Case 0 leaves the switch into the click-event code below, and default returns after the
        // start event.
        switch (this.kind) {
            default: {
                AssessmentViewModel assessmentViewModel = this.owner;
                String assessmentId = this.assessmentId;
                Assessment assessment = (Assessment)object;
                Intrinsics.checkNotNullParameter(assessmentViewModel, "this$0");
                Intrinsics.checkNotNullParameter(assessmentId, "$assessmentId");
                assessmentViewModel.managerAnalytics.trackEvent(EventCategory.ASSESSMENT, EventAction.ASSESSMENT_START, assessmentId, null);
                return;
            }
            case 0: 
        }
        AssessmentViewModel assessmentViewModel = this.owner;
        String assessmentId = this.assessmentId;
        Choice choice = (Choice)object;
        Intrinsics.checkNotNullParameter(assessmentViewModel, "this$0");
        Intrinsics.checkNotNullParameter(assessmentId, "$assessmentId");
        // The label joins the current question's id and the choice value with a colon: question
        // "q3" with value "2" gives "q3:2". It reads questions at currentIndex, so both must be
        // valid when the tap arrives.
        assessmentViewModel.managerAnalytics.trackEvent(EventCategory.ASSESSMENT, EventAction.CLICK, EventLabel.Companion.forAssessment(assessmentId, assessmentViewModel.questions.get(assessmentViewModel.currentIndex).getId() + ":" + choice.getValue()), null);
    }
}
