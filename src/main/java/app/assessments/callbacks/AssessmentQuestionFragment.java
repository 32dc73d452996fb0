/*
 * Shows one assessment question and records the answer the user picks. onCreateView checks that
 * every required child view exists before it binds the layout. Each onResume then reloads the
 * question from the model manager's assessment info, using the ids in the fragment arguments. It
 * fills in the title and subtitle, shows either the single-choice or the multiple-choice list with
 * a new ChoiceAdapter that points back at this fragment, shows or hides the extra text, and logs a
 * page view. ChoiceCheckedListener reads assessmentId, questionId, assessmentInfo and listener
 * from this fragment, so those fields must be set by onResume before any choice is toggled.
 */
package app.assessments.callbacks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.base3.BaseFragment;
import com.allianz.wellness.databinding.FragmentAssessmentQuestionBinding;
import app.di.AppComponent;
import app.di.AppComponentImpl;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.assessments.AssessmentInfo;
import com.lorriro.rest.model.assessments.Choice;
import com.lorriro.rest.model.assessments.Question;
import com.lorriro.ui.views.recycler.LinearSmoothScrollerManager;

import android.text.TextUtils;
import dagger.internal.DoubleCheck;
import io.reactivex.subjects.PublishSubject;

public class AssessmentQuestionFragment
    extends BaseFragment
    implements ChoiceAdapter.ChoiceSelectionListener {

    /**
     * Also set as the tag of the root view in onCreateView, so the view can be found by this name.
     */
    public static final String TAG = AssessmentQuestionFragment.class.getSimpleName();

    /**
     * Valid only between onCreateView and onDestroyView; any code that runs outside that window
     * sees null.
     */
    public FragmentAssessmentQuestionBinding binding;

    /**
     * Read again from the arguments on every onResume; ChoiceCheckedListener passes this id and
     * questionId to selectQuestionChoice.
     */
    public String assessmentId;
    public String questionId;

    /**
     * Replaced on every onResume, so each resume attaches a new adapter to the visible list.
     */
    public ChoiceAdapter choicesAdapter;

    /**
     * Null when the lookup in onResume finds no such question; the views then keep whatever they
     * showed before.
     */
    public Question question;
    public AssessmentInfo assessmentInfo;

    /**
     * The listener that ChoiceCheckedListener notifies; it is null from onPause until the next
     * onResume.
     */
    public AssessmentQuestionListener listener;

    /**
     * Moved into listener by onResume, but only while listener is null.
     */
    public AssessmentQuestionListener pendingListener;

    /**
     * Handed to every ChoiceAdapter that onResume builds.
     */
    public PublishSubject<Choice> choiceSubject;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_assessment_question, container, false);
        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.additional_info;
        // The required views are checked one at a time, and missingId is moved forward just before
        // each check. If question_view were absent, missingId would hold R.id.question_view when
        // the chain fails, so the exception names that view.
        TextView additionalInfo = (TextView) ViewBindings.findChildViewById(view, R.id.additional_info);
        if (additionalInfo != null) {
            missingId = R.id.additional_info_card;
            CardView additionalInfoCard = (CardView) ViewBindings.findChildViewById(view, R.id.additional_info_card);
            if (additionalInfoCard != null) {
                missingId = R.id.additional_info_label;
                TextView additionalInfoLabel = (TextView) ViewBindings.findChildViewById(view, R.id.additional_info_label);
                if (additionalInfoLabel != null) {
                    missingId = R.id.instructions_view;
                    TextView instructionsView = (TextView) ViewBindings.findChildViewById(view, R.id.instructions_view);
                    if (instructionsView != null) {
                        missingId = R.id.multiple_choices_container;
                        RecyclerView multipleChoicesContainer = (RecyclerView) ViewBindings.findChildViewById(view,
                                R.id.multiple_choices_container);
                        if (multipleChoicesContainer != null) {
                            missingId = R.id.question_view;
                            TextView questionView = (TextView) ViewBindings.findChildViewById(view, R.id.question_view);
                            if (questionView != null) {
                                missingId = R.id.single_choices_card;
                                CardView singleChoicesCard = (CardView) ViewBindings.findChildViewById(view, R.id.single_choices_card);
                                if (singleChoicesCard != null) {
                                    missingId = R.id.single_choices_container;
                                    RecyclerView singleChoicesContainer = (RecyclerView) ViewBindings.findChildViewById(view,
                                            R.id.single_choices_container);
                                    if (singleChoicesContainer != null) {
                                        // The layout root must be a NestedScrollView; any other
                                        // root type fails this cast.
                                        NestedScrollView root = (NestedScrollView) view;
                                        binding = FragmentAssessmentQuestionBinding.bind(root);
                                        root.setTag(TAG);
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the numeric id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * onResume reads binding when a question is found, so it must not run after binding is cleared
     * here.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Clearing listener lets onResume take pendingListener the next time it runs.
     */
    @Override public void onPause() {
        super.onPause();
        listener = null;
    }

    @Override public void onResume() {
        super.onResume();

        // requireArguments throws when the fragment was created without an argument bundle.
        assessmentId = requireArguments().getString("assessmentId");
        questionId = requireArguments().getString("questionId");

        assessmentInfo = getModelManager().assessmentInfo;
        // May return null; the page-view event below still fires in that case.
        question = assessmentInfo.getAssessmentQuestion(assessmentId, questionId);

        if (question != null) {
            ((TextView) binding.questionView).setText(question.getTitle());
            ((TextView) binding.instructionsView).setText(question.getSubtitle());

            // Only one of the two lists is visible at a time; the list matching the question type
            // gets the adapter.
            if (question.isSingleChoice()) {
                ((RecyclerView) binding.multipleChoicesContainer).setVisibility(View.GONE);
                ((RecyclerView) binding.singleChoicesContainer).setVisibility(View.VISIBLE);

                ((RecyclerView) binding.singleChoicesContainer).setLayoutManager(new LinearSmoothScrollerManager(requireContext()));
                choicesAdapter = new ChoiceAdapter(choiceSubject);
                choicesAdapter.listener = this;
                // Gives the adapter the question and sets its choices to that question's choice
                // list.
                choicesAdapter.choices = (choicesAdapter.question = question).getChoices();
                // notify the adapter's observers that the data changed
                choicesAdapter.notifyDataSetChanged();
                ((RecyclerView) binding.singleChoicesContainer).setAdapter(choicesAdapter);
            }
            else {
                ((RecyclerView) binding.multipleChoicesContainer).setVisibility(View.VISIBLE);
                ((RecyclerView) binding.singleChoicesContainer).setVisibility(View.GONE);

                ((RecyclerView) binding.multipleChoicesContainer).setLayoutManager(new LinearSmoothScrollerManager(requireContext()));
                choicesAdapter = new ChoiceAdapter(choiceSubject);
                choicesAdapter.listener = this;
                choicesAdapter.choices = (choicesAdapter.question = question).getChoices();
                // notify the adapter's observers that the data changed
                choicesAdapter.notifyDataSetChanged();
                ((RecyclerView) binding.multipleChoicesContainer).setAdapter(choicesAdapter);
            }

            String extraText = question.getExtraText();
            // Null, empty and whitespace-only text all count as absent. For example, "  " trims to
            // "", so the label and card are hidden.
            if (extraText == null ? true : TextUtils.isEmpty(extraText.trim())) {
                ((TextView) binding.additionalInfoLabel).setVisibility(View.GONE);
                ((CardView) binding.additionalInfoCard).setVisibility(View.GONE);
            }
            else {
                ((TextView) binding.additionalInfoLabel).setVisibility(View.VISIBLE);
                ((CardView) binding.additionalInfoCard).setVisibility(View.VISIBLE);
                ((TextView) binding.additionalInfo).setText(question.getExtraText());
            }
        }

        // Sent on every resume. The label uses the loaded question's id and falls back to the
        // argument id when no question was found.
        managerAnalytics.get().trackEvent(
            EventCategory.ASSESSMENT,
            EventAction.PAGEVIEW,
            EventLabel.forAssessment(assessmentId, question != null ? question.getId() : questionId),
            null
        );

        // Keeps a listener that is already set; after onPause, the pending one takes its place.
        if (this.listener == null) {
            this.listener = pendingListener;
        }
    }

    /**
     * The cast fails for any AppComponent that is not an AppComponentImpl. The model manager is
     * fetched now, while DoubleCheck.lazy creates analytics on first get and then reuses it.
     */
    @Override public void injectComponent(AppComponent appComponent) {
        AppComponentImpl component = (AppComponentImpl) appComponent;
        modelManager = component.infoStoreProvider.get();
        managerAnalytics = DoubleCheck.lazy(component.managerAnalyticsProvider);
    }

    @Override public String getScreenName() {
        return "";
    }

    /**
     * onChoiceSelected is called by ChoiceCheckedListener with the fragment's questionId after a
     * choice is stored.
     */
    public interface AssessmentQuestionListener {
        void onQuestionOpened(String questionId);

        void onChoiceSelected(String questionId);
    }

}
