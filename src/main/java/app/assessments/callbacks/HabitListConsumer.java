/*
 * Receives values from the habit list load and send streams on HabitSelectionActivity, with kind
 * choosing the role. Kind 0 takes the subscription and shows progress. Kind 1 takes the
 * HabitListResult and fills the screen: the title, the texts converted from markdown, and a list
 * adapter. Kind 2 handles a failed load with an error message. Any other kind handles a failed
 * send with an error snackbar. The activity fields it writes, habitList and the binding's views,
 * are shared with the activity.
 */
package app.assessments.callbacks;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseActivity;
import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.assessments.HabitListResult;
import com.lorriro.rest.model.assessments.Item;
import com.lorriro.ui.assessments.HabitItemsAdapter;
import com.lorriro.ui.assessments.HabitSelectionActivity;

import java.util.List;
import java.util.Objects;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class HabitListConsumer
implements Consumer {
    public final int kind;
    public final HabitSelectionActivity activity;

    public HabitListConsumer(HabitSelectionActivity habitSelectionActivity, int kind) {
        this.kind = kind;
        this.activity = habitSelectionActivity;
    }

    @Override
    public final void accept(Object object) {
        // Case 0 leaves the switch into the progress code at the end. The other cases each return.
        switch (this.kind) {
            default: {
                HabitSelectionActivity habitSelectionActivity = this.activity;
                object = (Throwable)object;
                int requestCode = HabitSelectionActivity.REQUEST_CODE;
                // This throws NullPointerException if the activity was null, before anything is
                // logged or shown.
                Objects.requireNonNull(habitSelectionActivity);
                Logger.error((Throwable)object, "Error sending habit list");
                UiUtils.showErrorSnackbar(habitSelectionActivity, new ResponseException((Throwable)object));
                return;
            }
            case 2: {
                HabitSelectionActivity habitSelectionActivity = this.activity;
                object = (Throwable)object;
                int requestCode = HabitSelectionActivity.REQUEST_CODE;
                Objects.requireNonNull(habitSelectionActivity);
                Logger.error((Throwable)object, "Failed to get habit list");
                UiUtils.showErrorMessage(habitSelectionActivity, new ResponseException((Throwable)object));
                return;
            }
            case 1: {
                HabitSelectionActivity habitSelectionActivity = this.activity;
                HabitListResult habitListResult = (HabitListResult)object;
                int requestCode = HabitSelectionActivity.REQUEST_CODE;
                Objects.requireNonNull(habitSelectionActivity);
                Logger.log("Successfully retrieved habit list");
                habitSelectionActivity.setTitle(habitSelectionActivity.getString(R.string.personalised_habit));
                // The result is kept on the activity so its later code can read the list that was
                // shown.
                habitSelectionActivity.habitList = habitListResult;
                ((TextView)habitSelectionActivity.binding.title).setText((CharSequence)habitListResult.getTitle());
                ((TextView)habitSelectionActivity.binding.subtitle).setText(habitSelectionActivity.markdownHelper.markdownToSpannable(habitListResult.getSubtitle()));
                // With no description, the view keeps whatever text it already held.
                if (habitListResult.getDescription() != null) {
                    ((TextView)habitSelectionActivity.binding.description).setText(habitSelectionActivity.markdownHelper.markdownToSpannable(habitListResult.getDescription()));
                }
                // The arguments are orientation 1, which is vertical, and false for no reversal.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(habitSelectionActivity, 1, false);
                ((RecyclerView)habitSelectionActivity.binding.recyclerView).setLayoutManager(linearLayoutManager);
                // Each delivery builds a new adapter, replacing any earlier one. The adapter gets
                // the item count, the items and a back reference to the activity.
                HabitItemsAdapter habitItemsAdapter = new HabitItemsAdapter();
                List<Item> items = habitListResult.getItems();
                habitItemsAdapter.numberOfItems = habitListResult.getNumberOfItems();
                habitItemsAdapter.items = items;
                habitItemsAdapter.activity = habitSelectionActivity;
                ((RecyclerView)habitSelectionActivity.binding.recyclerView).setAdapter(habitItemsAdapter);
                return;
            }
            case 0: 
        }
        BaseActivity baseActivity = this.activity;
        object = (Disposable)object;
        int requestCode = HabitSelectionActivity.REQUEST_CODE;
        baseActivity.showProgress();
    }
}
