/*
 * Runs on completion of assessment submit flows, with kind choosing the step. Kind 0 clears the
 * loading state on the attached view, if there is one. Kind 1 sends a submit analytics event for
 * the current assessment id. Any other kind logs success and routes the view onward with
 * routeAfterSubmit.
 */
package app.assessments.callbacks;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;

import kotlin.jvm.internal.Intrinsics;
import app.mvp.BasePresenter;

import io.reactivex.functions.Action;

import logging.Logger;

public final class AssessmentSubmitRunnable
implements Action {
    public final int kind;
    public final AssessmentViewModel owner;

    public AssessmentSubmitRunnable(AssessmentViewModel assessmentViewModel, int kind) {
        this.kind = kind;
        this.owner = assessmentViewModel;
    }

    @Override
    public final void run() {
        // Case 0 has no body and leaves the switch into the code below it. Case 1 and default both
        // return before that code.
        switch (this.kind) {
            default: {
                AssessmentViewModel assessmentViewModel = this.owner;
                Intrinsics.checkNotNullParameter(assessmentViewModel, "this$0");
                Logger.log("Successfully submitted assessment");
                String assessmentId = assessmentViewModel.assessmentId;
                if (assessmentId != null) {
                    // The owner's view field is cast to AssessmentView, so an attached view of
                    // another type throws ClassCastException.
                    assessmentViewModel.routeAfterSubmit(assessmentId, (AssessmentViewModel.AssessmentView)assessmentViewModel.view);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("assessmentId");
                throw null;
            }
            case 1: {
                AssessmentViewModel assessmentViewModel = this.owner;
                Intrinsics.checkNotNullParameter(assessmentViewModel, "this$0");
                String assessmentId = assessmentViewModel.assessmentId;
                if (assessmentId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("assessmentId");
                    throw null;
                }
                assessmentViewModel.managerAnalytics.trackEvent(EventCategory.ASSESSMENT, EventAction.ASSESSMENT_SUBMIT, assessmentId, null);
                return;
            }
            case 0: 
        }
        // The view may be null once detached; then nothing happens and no exception is raised.
        BasePresenter basePresenter = (BasePresenter)this.owner;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        AssessmentViewModel.AssessmentView assessmentView = (AssessmentViewModel.AssessmentView)basePresenter.view;
        if (assessmentView != null) {
            assessmentView.setLoading(false);
            return;
        }
    }
}
