/*
 * Shows a habit's days as numbered cells in a grid, each drawn from one completed-progress entry.
 * The owner sets items, progress, today and context before binding, since getItemCount and bind
 * read them. Binding turns the entry's state, the day's number and the plan length into a list of
 * state attributes for the circle layout. It then picks the number's color and font from the same
 * state.
 */
package app.journey;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ProgressGridItemBinding;
import com.lorriro.rest.model.journeyplansV2.CompletedProgress;
import com.lorriro.rest.model.journeyplansV2.Progress;
import com.lorriro.ui.plans.ProgressStateLayout;

import androidx.viewbinding.ViewBindings;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProgressGridAdapter extends BaseRecyclerAdapter {
    /**
     * Holds one entry per day in grid order; position 0 is day 1.
     */
    public List<CompletedProgress> items;
    public Progress progress;
    /**
     * Day number, counted from 1, that gets the extra today state.
     */
    public int today;
    public Context context;

    public class ProgressViewHolder extends BaseViewHolder<CompletedProgress> {
        public ProgressGridItemBinding binding;
        private final ColorStateList defaultTextColors;

        public ProgressViewHolder(ProgressGridItemBinding uiBindingHolder) {
            super(uiBindingHolder.getRoot());
            this.binding = uiBindingHolder;
            this.defaultTextColors = ((TextView) uiBindingHolder.infoText).getTextColors();
        }

        @Override
        public void inject(AppComponent appComponent) {
            // The cast means only the AppComponentImpl implementation can inject these holders.
            this.user = ((AppComponentImpl) appComponent).infoStoreProvider.get();
            this.managerAnalytics = ((AppComponentImpl) appComponent).managerAnalyticsProvider.get();
        }

        @Override
        public void bind(CompletedProgress progress) {
            int i;
            TextView textView = (TextView) this.binding.infoText;
            // The shown number is the position plus one, parsed back to compare with the plan
            // length and today; position 6 shows 7.
            String valueOf = String.valueOf(getAdapterPosition() + 1);
            textView.setText(valueOf);
            int parseInt = Integer.parseInt(valueOf);
            ArrayList arrayList = new ArrayList();
            String state = progress.getState();
            Objects.requireNonNull(state);
            char c = 65535;
            switch (state.hashCode()) {
                case -1402931637:
                    if (state.equals("completed")) {
                        c = 0;
                        break;
                    }
                    break;
                case -1281977283:
                    if (state.equals("failed")) {
                        c = 1;
                        break;
                    }
                    break;
                case 3565638:
                    if (state.equals("todo")) {
                        c = 2;
                        break;
                    }
                    break;
            }
            if (c != 0) {
                if (c != 1) {
                    if (c == 2) {
                        if (parseInt == ProgressGridAdapter.this.progress.getLength()) {
                            i = R.attr.state_last_day;
                        } else {
                            i = R.attr.state_todo;
                        }
                        arrayList.add(Integer.valueOf(i));
                    }
                } else {
                    arrayList.add(Integer.valueOf((int) R.attr.state_failed));
                }
            } else {
                arrayList.add(Integer.valueOf((int) R.attr.state_completed));
            }
            if (parseInt == ProgressGridAdapter.this.today) {
                arrayList.add(Integer.valueOf((int) R.attr.state_today));
            }
            ProgressGridItemBinding uiBindingHolder2 = this.binding;
            ((ProgressStateLayout) uiBindingHolder2.circleImage).setState(arrayList);
            String state2 = progress.getState();
            Objects.requireNonNull(state2);
            char c2 = '\uffff';
            // The state is matched again, the same way, to pick the text styling.
            int hashCode = state2.hashCode();
            if (hashCode != -1402931637) {
                if (hashCode != -1281977283) {
                    if (hashCode == 3565638 && state2.equals("todo")) {
                        c2 = 2;
                    }
                } else if (state2.equals("failed")) {
                    c2 = 1;
                }
            } else if (state2.equals("completed")) {
                c2 = 0;
            }
            // completed and failed set the bold font and restore the layout's default text color.
            if (c2 == 0 || c2 == 1) {
                ((TextView) this.binding.infoText).setTextColor(this.defaultTextColors);
                ((TextView) this.binding.infoText)
                        .setTypeface(ResourcesCompat.getFont(this.binding.getRoot().getContext(), R.font.brand_bold));
            } else if (c2 == 2) {
                ((TextView) this.binding.infoText).setTextColor(ContextCompat.getColor(ProgressGridAdapter.this.context, R.color.chart_axis_text_color));
                // The typeface follows the last state in the layout: bold for today or the last day.
                for (int i2 : ((ProgressStateLayout) this.binding.circleImage).getState()) {
                    if (i2 != R.attr.state_last_day && i2 != R.attr.state_today) {
                        ((TextView) this.binding.infoText)
                                .setTypeface(ResourcesCompat.getFont(this.binding.getRoot().getContext(), R.font.brand_regular));
                    } else {
                        ((TextView) this.binding.infoText)
                                .setTypeface(ResourcesCompat.getFont(this.binding.getRoot().getContext(), R.font.brand_bold));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws if items was never assigned.
        return this.items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a ProgressViewHolder or throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((ProgressViewHolder) holder).bind(this.items.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2;
        // The layout takes the parent's layout params but is not attached; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_grid_item, viewGroup, false);
        // i3 tracks the ID being checked, so the exception below names the first child view that
        // is missing.
        int i3 = R.id.circle_image;
        ProgressStateLayout progressStateLayout = (ProgressStateLayout) ViewBindings.findChildViewById(view, R.id.circle_image);
        if (progressStateLayout != null) {
            i3 = R.id.info_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.info_text);
            if (textView != null) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                // Both children were found, so the binding is built from the root, which must be a
                // RelativeLayout.
                return new ProgressViewHolder(ProgressGridItemBinding.bind(relativeLayout));
            }
            i2 = i3;
        } else {
            i2 = i3;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }
}
