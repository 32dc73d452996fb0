/*
 * Drives a HabitProgressActivity from the stages of a progress load, with type choosing the stage.
 * Type 0 shows the progress indicator, type 1 receives the Progress and fills the screen, and any
 * other type shows the error's message. The fill step stores the Progress on the activity, writes
 * the texts and builds the day-grid adapter before hiding the indicator.
 */
package app.journey;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.lorriro.rest.model.journeyplansV2.Progress;
import com.lorriro.ui.plans.HabitProgressActivity;

import app.base3.BaseActivity;
import app.ui.UiUtils;

import io.reactivex.functions.Consumer;
import androidx.core.text.HtmlCompat;

import java.util.Objects;

public final class HabitProgressConsumer implements Consumer {
    public final int type;
    public final HabitProgressActivity activity;

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                BaseActivity habitProgressActivity = this.activity;
                int i = HabitProgressActivity.defaultFlag;
                habitProgressActivity.showProgress();
                return;
            case 1:
                HabitProgressActivity habitProgressActivity2 = this.activity;
                habitProgressActivity2.progress = (Progress) obj;
                habitProgressActivity2.binding.title.setText(habitProgressActivity2.getString(R.string.daily_update));
                // The description resource is used as a format string with the plan length as its
                // argument, then parsed as HTML; for a length of 21, that number is placed in the
                // text.
                String description = String.format(String.valueOf(habitProgressActivity2.getText(R.string.daily_update_description)),
                        Integer.valueOf(habitProgressActivity2.progress.getLength()));
                ((TextView) habitProgressActivity2.binding.description).setText(HtmlCompat.fromHtml(description, 0));
                ((TextView) habitProgressActivity2.binding.headline).setText(habitProgressActivity2.progress.getMotivational().getHeadline());
                ((TextView) habitProgressActivity2.binding.motivation).setText(habitProgressActivity2.progress.getMotivational().getDescription());
                ((RecyclerView) habitProgressActivity2.binding.progressGrid).setLayoutManager(new GridLayoutManager(habitProgressActivity2, 7));
                // A new adapter is made on each load. The seven-column layout set just above means
                // 21 day entries fill three rows.
                ProgressGridAdapter adapter = new ProgressGridAdapter();
                habitProgressActivity2.adapter = adapter;
                Progress progress = habitProgressActivity2.progress;
                Context applicationContext = habitProgressActivity2.getApplicationContext();
                // These fields are set before notifyDataSetChanged and before the adapter is
                // attached, because getItemCount reads items and would throw while it is null.
                adapter.progress = progress;
                adapter.items = progress.getCurrentProgress().getCompletedProgress();
                adapter.today = progress.getCurrentProgress().getDay();
                adapter.context = applicationContext;
                adapter.notifyDataSetChanged();
                ((RecyclerView) habitProgressActivity2.binding.progressGrid).setAdapter(habitProgressActivity2.adapter);
                habitProgressActivity2.hideProgress();
                return;
            default:
                HabitProgressActivity habitProgressActivity3 = this.activity;
                int i2 = HabitProgressActivity.defaultFlag;
                Objects.requireNonNull(habitProgressActivity3);
                // The message text comes straight from the throwable and may be null.
                UiUtils.showMessageText(habitProgressActivity3, ((Throwable) obj).getMessage());
                return;
        }
    }

    public HabitProgressConsumer(HabitProgressActivity habitProgressActivity, int i) {
        this.type = i;
        this.activity = habitProgressActivity;
    }
}
