/*
 * Responds to a radio button change in a choice row. It looks up the row's adapter and choice,
 * stores that choice's value as the selection in the fragment's assessment info, and then notifies
 * the fragment's question listener.
 */
package app.assessments.callbacks;

import android.widget.CompoundButton;

import com.lorriro.rest.model.assessments.Choice;

public final class ChoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final ChoiceAdapter.RadioChoiceViewHolder holder;

    public ChoiceCheckedListener(ChoiceAdapter.RadioChoiceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        final ChoiceAdapter.RadioChoiceViewHolder holder = this.holder;
        // The adapter's listener must be an AssessmentQuestionFragment, because the cast below
        // relies on it.
        final ChoiceAdapter adapter = (ChoiceAdapter) holder.getBindingAdapter();
        ChoiceAdapter.ChoiceSelectionListener listener = adapter.listener;
        // Uses the holder's current adapter position, so the row must still be bound when the
        // change arrives.
        Choice choice = adapter.choices.get(holder.getAdapterPosition());
        AssessmentQuestionFragment fragment = (AssessmentQuestionFragment) listener;
        fragment.assessmentInfo.selectQuestionChoice(fragment.assessmentId, fragment.questionId, choice.getValue(), true);
        AssessmentQuestionFragment.AssessmentQuestionListener questionListener = fragment.listener;
        // onPause clears the listener, so the callback is skipped while it is null.
        if (questionListener != null) {
            questionListener.onChoiceSelected(fragment.questionId);
        }
    }
}
