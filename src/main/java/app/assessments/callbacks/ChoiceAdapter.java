/*
 * Binds an assessment question's choices to RecyclerView rows and reports taps. A single-choice
 * question gets radio rows, where selectedIndex tracks the tapped row and every row is rebound so
 * only one stays checked. A multiple-choice question gets check box rows, which write each toggle
 * into the question fragment's AssessmentInfo. Both row types emit the tapped Choice on
 * choiceSubject. The caller must assign choices, question and, for check boxes, listener before
 * rows are created or clicked, because none of them is null-checked.
 */
package app.assessments.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import com.allianz.wellness.databinding.ItemMultipleChoicesBinding;
import com.allianz.wellness.databinding.ItemSingleChoicesBinding;

import com.allianz.wellness.R;
import com.lorriro.rest.model.assessments.Choice;
import com.lorriro.rest.model.assessments.Question;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public class ChoiceAdapter
extends BaseRecyclerAdapter {
    public List<Choice> choices;
    public ChoiceSelectionListener listener;
    public Question question;
    /**
     * -1 means no row has been tapped yet, so bound radio rows keep each choice's own isSelected
     * state until the first tap.
     */
    public int selectedIndex = -1;
    public PublishSubject<Choice> choiceSubject;

    public ChoiceAdapter(PublishSubject<Choice> publishSubject) {
        this.choiceSubject = publishSubject;
    }

    @Override
    public int getItemCount() {
        // choices must be set before the adapter is attached; a null list throws here.
        return this.choices.size();
    }

    // 2 shows radio buttons for single choice, 1 shows check boxes for multiple choice
    @Override
    public int getItemViewType(int position) {
        if (this.question.isSingleChoice()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder)viewHolder;
        baseViewHolder.bind(this.choices.get(position));
        // Once a row has been tapped, selectedIndex overrides the model's isSelected for radio
        // rows. With selectedIndex 2, row 2 is checked and rows 0, 1 and 3 are unchecked, whatever
        // bind set.
        if (baseViewHolder instanceof RadioChoiceViewHolder && this.selectedIndex != -1) {
            ItemSingleChoicesBinding itemSelectTeamBinding = ((RadioChoiceViewHolder)baseViewHolder).binding;
            boolean checked = position == this.selectedIndex;
            ((RadioButton)((Object)itemSelectTeamBinding.radioButton)).setChecked(checked);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int missingId;
        View view;
        block6: {
            // missingId holds the id of the view being checked, so the error below names the one
            // that was absent. It starts at the divider, and it moves to the check box or radio id
            // only after the divider is found.
            missingId = R.id.divider;
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiple_choices, parent, false);
                View divider = ViewBindings.findChildViewById(view, R.id.divider);
                if (divider != null) {
                    missingId = R.id.multiple_answer_check_box;
                    CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, R.id.multiple_answer_check_box);
                    if (checkBox != null) {
                        return new CheckboxChoiceViewHolder(ItemMultipleChoicesBinding.bind(view));
                    }
                }
                break block6;
            }
            if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_choices, parent, false);
                View divider = ViewBindings.findChildViewById(view, R.id.divider);
                if (divider != null) {
                    missingId = R.id.radio_button;
                    RadioButton radioButton = (RadioButton)ViewBindings.findChildViewById(view, R.id.radio_button);
                    if (radioButton != null) {
                        return new RadioChoiceViewHolder(ItemSingleChoicesBinding.bind(view));
                    }
                }
                break block6;
            }
            // Any view type other than 1 or 2 returns null.
            return null;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only when a layout lacks its divider or its check box or radio button.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class CheckboxChoiceViewHolder
    extends BaseViewHolder {
        public static final int TYPE_CHECKBOX = 0;
        public ItemMultipleChoicesBinding binding;

        public CheckboxChoiceViewHolder(ItemMultipleChoicesBinding uiBindingHolder) {
            // A click on the whole row toggles the check box, then records the choice.
            super(uiBindingHolder.getRoot());
            this.binding = uiBindingHolder;
            uiBindingHolder.getRoot().setOnClickListener(v -> {
                CheckBox checkBox = uiBindingHolder.multipleAnswerCheckBox;
                checkBox.setChecked(!checkBox.isChecked());
                onCheckboxClicked();
            });
        }

        @Override
        public void bind(Object object) {
            Choice choice = (Choice)object;
            this.binding.multipleAnswerCheckBox.setText((CharSequence)choice.getLabel());
            this.binding.multipleAnswerCheckBox.setChecked(choice.isSelected());
            // A click on the box itself is toggled by the widget before this listener runs, so
            // onCheckboxClicked reads the new checked state. A row click toggles it by hand first.
            this.binding.multipleAnswerCheckBox.setOnClickListener(v -> onCheckboxClicked());
        }

        @Override
        public void inject(AppComponent appComponent) {
            // The component must be an AppComponentImpl, or the cast throws; both fields come from
            // its providers.
            AppComponentImpl appComponentImpl = (AppComponentImpl)appComponent;
            this.user = appComponentImpl.infoStoreProvider.get();
            this.managerAnalytics = appComponentImpl.managerAnalyticsProvider.get();
        }

        /**
         * The position is the holder's adapter position and is used to look up the choice. The
         * listener is cast to AssessmentQuestionFragment, so any other listener type throws
         * ClassCastException.
         */
        public final void onCheckboxClicked() {
            // getAdapterPosition returns -1 for a holder that has no position, and then
            // choices.get throws, so this works only while the row is bound.
            int position = this.getAdapterPosition();
            Choice choice = ChoiceAdapter.this.choices.get(position);
            // The choice is emitted before its selection is written to AssessmentInfo, so
            // subscribers run before the stored answer changes.
            ChoiceAdapter.this.choiceSubject.onNext(choice);
            ChoiceSelectionListener selectionListener = ChoiceAdapter.this.listener;
            choice = ChoiceAdapter.this.choices.get(position);
            boolean checked = this.binding.multipleAnswerCheckBox.isChecked();
            AssessmentQuestionFragment questionFragment = (AssessmentQuestionFragment)selectionListener;
            questionFragment.assessmentInfo.selectQuestionChoice(questionFragment.assessmentId, questionFragment.questionId, choice.getValue(), checked);
            // tell the question screen whether any answer is still selected
            // Given or cleared, the question screen weighs again whether the answer is complete.
            if (questionFragment.listener != null) {
                questionFragment.listener.onChoiceSelected(questionFragment.questionId);
            }
        }
    }

    public class RadioChoiceViewHolder
    extends BaseViewHolder {
        /**
         * Each holder keeps one listener instance, so bind can detach it and attach it again.
         */
        public CompoundButton.OnCheckedChangeListener checkedChangeListener = new ChoiceCheckedListener(this);
        public ItemSingleChoicesBinding binding;

        public RadioChoiceViewHolder(ItemSingleChoicesBinding itemSelectTeamBinding) {
            super(itemSelectTeamBinding.getRoot());
            this.binding = itemSelectTeamBinding;
            View.OnClickListener dispatchingClickListener = v -> {
                // The selection is stored before the refresh so rebinding draws the new choice;
                // every row is rebound so the previously selected radio clears as well.
                selectedIndex = getAdapterPosition();
                notifyItemRangeChanged(0, choices.size(), null);
                choiceSubject.onNext(choices.get(getAdapterPosition()));
            };
            // The same listener sits on the radio button and on the whole row, so a tap on either
            // selects the row.
            itemSelectTeamBinding.radioButton.setOnClickListener(dispatchingClickListener);
            ((BaseViewHolder)this).itemView.setOnClickListener(dispatchingClickListener);
        }

        @Override
        public void bind(Object object) {
            // The checked-change listener is removed before setChecked and restored after, so
            // setting state during rebinding does not fire it.
            Choice choice = (Choice)object;
            ((RadioButton)((Object)this.binding.radioButton)).setText((CharSequence)choice.getLabel());
            ((RadioButton)((Object)this.binding.radioButton)).setOnCheckedChangeListener(null);
            ((RadioButton)((Object)this.binding.radioButton)).setChecked(choice.isSelected());
            ((RadioButton)((Object)this.binding.radioButton)).setOnCheckedChangeListener(this.checkedChangeListener);
        }

        @Override
        public void inject(AppComponent appComponent) {
            AppComponentImpl appComponentImpl = (AppComponentImpl)appComponent;
            this.user = appComponentImpl.infoStoreProvider.get();
            this.managerAnalytics = appComponentImpl.managerAnalyticsProvider.get();
        }
    }

    /**
     * Marker interface with no methods. onCheckboxClicked expects the listener to be an
     * AssessmentQuestionFragment.
     */
    public static interface ChoiceSelectionListener {
    }
}
