/*
 * Handles a successfully fetched assessment, then picks the screen to show next. It records the
 * id, writes the assessment through the model manager's AssessmentInfo, and rebuilds questions and
 * answers from the view model's own assessmentInfo. Then it routes in this order. forceRetry goes
 * straight to routeAfterSubmit, and repeatable reloads. Otherwise stored progress decides: a
 * completed repeatable assessment reloads, and a completed one that can't be repeated is routed
 * after submit. An unfinished one is resumed at its last answered question, and with no progress
 * it is loaded fresh. The view model's fields are shared state: each branch reads what the earlier
 * steps wrote.
 */
package app.assessments.callbacks;

import com.lorriro.rest.model.assessments.Assessment;
import com.lorriro.rest.model.assessments.AssessmentInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class AssessmentRetrieveConsumer
implements Consumer {
    public final AssessmentViewModel owner;
    public final String assessmentId;
    public final boolean forceRetry;
    public final AssessmentViewModel.AssessmentView view;
    public final boolean repeatable;

    public AssessmentRetrieveConsumer(AssessmentViewModel assessmentViewModel, String assessmentId, boolean forceRetry, AssessmentViewModel.AssessmentView assessmentView, boolean repeatable) {
        this.owner = assessmentViewModel;
        this.assessmentId = assessmentId;
        this.forceRetry = forceRetry;
        this.view = assessmentView;
        this.repeatable = repeatable;
    }

    @Override
    public final void accept(Object object) {
        AssessmentViewModel assessmentViewModel = this.owner;
        String assessmentId = this.assessmentId;
        boolean forceRetry = this.forceRetry;
        AssessmentViewModel.AssessmentView assessmentView = this.view;
        boolean repeatable = this.repeatable;
        Assessment assessment = (Assessment)object;
        // The Kotlin checks throw NullPointerException at once if the owner, id or view is null,
        // before any state is touched.
        Intrinsics.checkNotNullParameter(assessmentViewModel, "this$0");
        Intrinsics.checkNotNullParameter(assessmentId, "$assessmentId");
        Intrinsics.checkNotNullParameter(assessmentView, "$view");
        Logger.log("Successfully retrieved assessment");
        // The id is stored before anything else, because every later read in this method, and the
        // view model's own methods, take it from this field.
        assessmentViewModel.assessmentId = assessmentId;
        AssessmentInfo modelAssessmentInfo = assessmentViewModel.modelManager.assessmentInfo;
        Intrinsics.checkNotNullExpressionValue(assessment, "assessment");
        modelAssessmentInfo.updateAssessment(assessment, assessmentId);
        // Questions and answers are built right after the update, so even the forceRetry and
        // repeatable exits leave them matching the fresh assessment.
        assessmentViewModel.questions = assessmentViewModel.assessmentInfo.buildQuestionListAccordingToConditions(assessmentId);
        assessmentViewModel.answers = assessmentViewModel.assessmentInfo.getConditions(assessmentId);
        // forceRetry wins over every other flag: with both forceRetry and repeatable true, the
        // assessment is still routed after submit, not reloaded.
        if (forceRetry) {
            assessmentViewModel.routeAfterSubmit(assessmentId, assessmentView);
            return;
        }
        // A repeatable request skips the progress check, so saved progress is never resumed on
        // this path.
        if (repeatable) {
            assessmentViewModel.loadAssessment(assessmentView);
            return;
        }
        AssessmentInfo assessmentInfo = assessmentViewModel.assessmentInfo;
        String storedId = assessmentViewModel.assessmentId;
        // The field was set from a non-null argument a few steps earlier, so this throw is reached
        // only if something cleared it in between.
        if (storedId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("assessmentId");
            throw null;
        }
        // The completed date is checked only when progress exists, so a completed assessment with
        // no progress falls through to a plain load.
        if (assessmentInfo.hasProgress(storedId)) {
            if (assessmentViewModel.assessmentInfo.hasCompletedDate(assessment)) {
                if (assessmentViewModel.assessmentInfo.isAssessmentRepeatable(assessment)) {
                    assessmentViewModel.loadAssessment(assessmentView);
                    return;
                }
                String completedId = assessmentViewModel.assessmentId;
                if (completedId == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("assessmentId");
                    throw null;
                }
                assessmentViewModel.routeAfterSubmit(completedId, assessmentView);
                return;
            }
            // resume an unfinished assessment at the last answered question
            AssessmentInfo progressInfo = assessmentViewModel.assessmentInfo;
            String progressId = assessmentViewModel.assessmentId;
            if (progressId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("assessmentId");
                throw null;
            }
            progressInfo.fillAnswersFromProgress(progressId);
            AssessmentInfo questionInfo = assessmentViewModel.assessmentInfo;
            String questionId = assessmentViewModel.assessmentId;
            if (questionId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("assessmentId");
                throw null;
            }
            // The list is rebuilt after the stored answers are filled, so any condition it
            // evaluates sees the restored progress. The resume index is then looked up in that new
            // list.
            List list = assessmentViewModel.questions = questionInfo.buildQuestionListAccordingToConditions(questionId);
            assessmentViewModel.currentIndex = assessmentViewModel.assessmentInfo.findLastSelectedItem(list);
            assessmentViewModel.initView(assessmentView, assessment.getTitle());
            return;
        }
        assessmentViewModel.loadAssessment(assessmentView);
    }
}
