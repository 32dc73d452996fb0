/*
 * Receives values from an assessment fetch, with kind choosing the role. Kind 1 takes the failure
 * Throwable, logs it and shows the error on the captured view. Kind 0 and every other kind take
 * the subscription Disposable and switch the view to loading.
 */
package app.assessments.callbacks;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class AssessmentViewConsumer
implements Consumer {
    public final int kind;
    public final AssessmentViewModel.AssessmentView view;

    public AssessmentViewConsumer(AssessmentViewModel.AssessmentView assessmentView, int kind) {
        this.kind = kind;
        this.view = assessmentView;
    }

    @Override
    public final void accept(Object object) {
        // The default and the fall-through after case 0 do the same thing, so any kind other than
        // 1 means show loading.
        switch (this.kind) {
            default: {
                AssessmentViewModel.AssessmentView assessmentView = this.view;
                object = (Disposable)object;
                Intrinsics.checkNotNullParameter(assessmentView, "$view");
                assessmentView.setLoading(true);
                return;
            }
            case 1: {
                AssessmentViewModel.AssessmentView assessmentView = this.view;
                object = (Throwable)object;
                Intrinsics.checkNotNullParameter(assessmentView, "$view");
                Logger.error((Throwable)object, "Failed to retrieve assessment");
                // The null check runs after logging, so a null throwable is logged first and then
                // throws before showError.
                Intrinsics.checkNotNullExpressionValue(object, "throwable");
                assessmentView.showError((Throwable)object);
                return;
            }
            case 0: 
        }
        AssessmentViewModel.AssessmentView assessmentView = this.view;
        object = (Disposable)object;
        Intrinsics.checkNotNullParameter(assessmentView, "$view");
        assessmentView.setLoading(true);
    }
}
