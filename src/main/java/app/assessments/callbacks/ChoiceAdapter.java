package app.assessments.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.challenge.wall.ClickDispatcher;
import app.challenge2.DispatchingClickListener;
import androidx.viewbinding.ViewBindings;
import di.AppComponent;
import app.di.AppComponentImpl;
import app.layouts.ItemSelectTeamBinding;
import app.layouts.UiBindingHolder;

import com.allianz.wellness.R;
import com.google.android.material.datepicker.c_2;
import com.lorriro.rest.model.assessments.Choice;
import com.lorriro.rest.model.assessments.Question;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

/**
 * Lists the answer choices for one question. Each click is emitted on choiceSubject, and check box
 * clicks are also recorded through the listener.
 */
public class ChoiceAdapter
extends BaseRecyclerAdapter {
    public List<Choice> choices;
    public ChoiceSelectionListener listener;
    public Question question;
    /**
     * -1 means the adapter forces no radio selection, so each row keeps its own choice's selected
     * flag.
     */
    public int selectedIndex = -1;
    public PublishSubject<Choice> choiceSubject;

    public ChoiceAdapter(PublishSubject<Choice> publishSubject) {
        this.choiceSubject = publishSubject;
    }

    @Override
    public int getItemCount() {
        // choices must be set before the adapter is used, or this throws NullPointerException.
        return this.choices.size();
    }

    // 2 shows radio buttons for single choice, 1 shows check boxes for multiple choice
    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, set by the question, so question must be set before rows
        // are created.
        if (this.question.isSingleChoice()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder)viewHolder;
        baseViewHolder.bind(this.choices.get(position));
        // For radio rows, a selectedIndex other than -1 overrides the checked state that bind just
        // applied: only that one row is checked.
        if (baseViewHolder instanceof RadioChoiceViewHolder && this.selectedIndex != -1) {
            ItemSelectTeamBinding itemSelectTeamBinding = ((RadioChoiceViewHolder)baseViewHolder).binding;
            boolean checked = position == this.selectedIndex;
            ((RadioButton)((Object)itemSelectTeamBinding.radioButton)).setChecked(checked);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int missingId;
        View view;
        block6: {
            // missingId always holds the id of the next required view to look up, so the exception
            // names the first view that was missing.
            missingId = R.id.divider;
            if (viewType == 1) {
                view = c_2.a(parent, R.layout.item_multiple_choices, parent, false);
                View divider = ViewBindings.findChildViewById(view, R.id.divider);
                if (divider != null) {
                    missingId = R.id.multiple_answer_check_box;
                    CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, R.id.multiple_answer_check_box);
                    if (checkBox != null) {
                        LinearLayout linearLayout = (LinearLayout)view;
                        return new CheckboxChoiceViewHolder(new UiBindingHolder(linearLayout, divider, checkBox, linearLayout));
                    }
                }
                break block6;
            }
            if (viewType == 2) {
                view = c_2.a(parent, R.layout.item_single_choices, parent, false);
                View divider = ViewBindings.findChildViewById(view, R.id.divider);
                if (divider != null) {
                    missingId = R.id.radio_button;
                    RadioButton radioButton = (RadioButton)ViewBindings.findChildViewById(view, R.id.radio_button);
                    if (radioButton != null) {
                        return new RadioChoiceViewHolder(new ItemSelectTeamBinding((RelativeLayout)view, divider, radioButton));
                    }
                }
                break block6;
            }
            // View types other than 1 and 2 return null, not a view holder.
            return null;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // The message ends with the full resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Row for a question with multiple answers: a check box, a divider and a clickable row.
     */
    public class CheckboxChoiceViewHolder
    extends BaseViewHolder {
        public static final int TYPE_CHECKBOX = 0;
        public UiBindingHolder binding;

        public CheckboxChoiceViewHolder(UiBindingHolder uiBindingHolder) {
            // Clicks on the whole row are forwarded through ClickDispatcher.
            super((LinearLayout)uiBindingHolder.primary);
            this.binding = uiBindingHolder;
            ((LinearLayout)uiBindingHolder.quaternary).setOnClickListener(new ClickDispatcher(this, uiBindingHolder));
        }

        @Override
        public void bind(Object object) {
            Choice choice = (Choice)object;
            ((CheckBox)this.binding.tertiary).setText((CharSequence)choice.getLabel());
            ((CheckBox)this.binding.tertiary).setChecked(choice.isSelected());
            // A new click listener is set on every bind, so a recycled row does not act on its old
            // position.
            DispatchingClickListener dispatchingClickListener = new DispatchingClickListener(this);
            ((CheckBox)this.binding.tertiary).setOnClickListener(dispatchingClickListener);
        }

        @Override
        public void inject(AppComponent appComponent) {
            AppComponentImpl appComponentImpl = (AppComponentImpl)appComponent;
            this.user = appComponentImpl.userProvider.get();
            this.managerAnalytics = appComponentImpl.managerAnalyticsProvider.get();
            appComponentImpl.createVeClient();
        }

        /**
         * The position comes from j() and is used to look up the choice. The listener is cast to
         * QuestionFragment, so any other listener type throws ClassCastException.
         */
        public final void onCheckboxClicked() {
            int position = this.j();
            Choice choice = ChoiceAdapter.this.choices.get(position);
            // The choice is emitted before the selection is written to assessment info.
            ChoiceAdapter.this.choiceSubject.onNext(choice);
            ChoiceSelectionListener selectionListener = ChoiceAdapter.this.listener;
            choice = ChoiceAdapter.this.choices.get(position);
            // The check box has already toggled when its click listener runs, so this reads the
            // new state.
            boolean checked = ((CheckBox)this.binding.tertiary).isChecked();
            QuestionFragment questionFragment = (QuestionFragment)selectionListener;
            questionFragment.assessmentInfo.selectQuestionChoice(questionFragment.assessmentId, questionFragment.questionId, choice.getValue(), checked);
            // tell the question screen whether any answer is still selected
            if (questionFragment.questionListener != null) {
                // If no choice is left selected the answer counts as cleared, otherwise as given.
                if (!questionFragment.assessmentInfo.isAtLeastOneChoiceSelected(questionFragment.assessmentId, questionFragment.questionId)) {
                    questionFragment.questionListener.onAnswerCleared(questionFragment.questionId);
                } else {
                    questionFragment.questionListener.onAnswerGiven(questionFragment.questionId);
                }
            }
        }
    }

    /**
     * Row for a question with a single answer, using a radio button.
     */
    public class RadioChoiceViewHolder
    extends BaseViewHolder {
        public CompoundButton.OnCheckedChangeListener checkedChangeListener = new ChoiceCheckedListener(this);
        public ItemSelectTeamBinding binding;

        public RadioChoiceViewHolder(ItemSelectTeamBinding itemSelectTeamBinding) {
            super((RelativeLayout)itemSelectTeamBinding.root);
            this.binding = itemSelectTeamBinding;
            DispatchingClickListener dispatchingClickListener = new DispatchingClickListener(this);
            ((RadioButton)((Object)itemSelectTeamBinding.radioButton)).setOnClickListener(dispatchingClickListener);
            ((BaseViewHolder)this).itemView.setOnClickListener(dispatchingClickListener);
        }

        @Override
        public void bind(Object object) {
            // The checked-change listener is removed while the stored state is restored, so
            // binding does not count as a user selection.
            Choice choice = (Choice)object;
            ((RadioButton)((Object)this.binding.radioButton)).setText((CharSequence)choice.getLabel());
            ((RadioButton)((Object)this.binding.radioButton)).setOnCheckedChangeListener(null);
            ((RadioButton)((Object)this.binding.radioButton)).setChecked(choice.isSelected());
            ((RadioButton)((Object)this.binding.radioButton)).setOnCheckedChangeListener(this.checkedChangeListener);
        }

        @Override
        public void inject(AppComponent appComponent) {
            AppComponentImpl appComponentImpl = (AppComponentImpl)appComponent;
            this.user = appComponentImpl.userProvider.get();
            this.managerAnalytics = appComponentImpl.managerAnalyticsProvider.get();
            appComponentImpl.createVeClient();
        }
    }

    /**
     * Marker interface with no methods. onCheckboxClicked expects the listener to be a
     * QuestionFragment.
     */
    public static interface ChoiceSelectionListener {
    }
}
