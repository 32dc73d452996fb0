/*
 * An RxJava Action that turns off the loading state on the captured assessment view. Both branches
 * do the same thing, so the value of kind does not change the result.
 */
package app.assessments.callbacks;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

public final class DismissViewRunnable
implements Action {
    public final int kind;
    public final AssessmentViewModel.AssessmentView view;

    public DismissViewRunnable(AssessmentViewModel.AssessmentView assessmentView, int kind) {
        this.kind = kind;
        this.view = assessmentView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                AssessmentViewModel.AssessmentView assessmentView = this.view;
                // This throws NullPointerException if the view was null at construction.
                Intrinsics.checkNotNullParameter(assessmentView, "$view");
                assessmentView.setLoading(false);
                return;
            }
            case 0: 
        }
        AssessmentViewModel.AssessmentView assessmentView = this.view;
        Intrinsics.checkNotNullParameter(assessmentView, "$view");
        assessmentView.setLoading(false);
    }
}
