/*
 * Feeds the horizontal progress header filled by the progress fragment, one HabitItem per slot.
 * Each item's viewType chooses a layout: in-progress and completed rows show a tinted habit icon
 * and carry the habit name as a tag, while upcoming rows use a plain layout. The fragment replaces
 * items and calls notifyDataSetChanged. A tap on a tagged row shows its name in a toast that is
 * shared by all rows, so a new tap replaces the old one.
 */
package actionplan.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.lorriro.LorriroApp;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.icons.Result;

import androidx.viewbinding.ViewBindings;
import app.di.AppComponentImpl;
import com.allianz.wellness.databinding.ItemDapProgressHabitCompletedBinding;
import com.allianz.wellness.databinding.ItemDapProgressHabitInProgressBinding;
import app.metrics.ImageUtils;
import app.model.InfoStore;

import java.util.List;

/**
 * Habit progress header adapter.
 */
public class HabitProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The model store is fetched from the application component when the adapter is created; icon
     * lookups read its iconsInfo.
     */
    public InfoStore service = ((AppComponentImpl) LorriroApp.instance.component).infoStoreProvider.get();
    public List<HabitItem> items;
    /**
     * One toast for the whole adapter, reached by every holder through the outer instance.
     */
    public Toast toast;

    @Override
    public int getItemViewType(int position) {
        // 1: in progress, 2: completed, anything else: upcoming
        switch (items.get(position).viewType) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // missingId starts at the icon id and switches to the background id when the background is
        // absent, so the exception names the first missing view.
        int missingId = R.id.icon_image;
        switch (viewType) {
            case 1: {
                View view = layoutInflater.inflate(R.layout.item_dap_progress_habit_in_progress, parent, false);
                ImageView background = (ImageView) ViewBindings.findChildViewById(view, R.id.background);
                if (background != null) {
                    ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.icon_image);
                    if (icon != null) {
                        return new InProgressHabitViewHolder(ItemDapProgressHabitInProgressBinding.bind(view));
                    }
                } else {
                    missingId = R.id.background;
                }
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            case 2: {
                View view = layoutInflater.inflate(R.layout.item_dap_progress_habit_completed, parent, false);
                ImageView background = (ImageView) ViewBindings.findChildViewById(view, R.id.background);
                if (background != null) {
                    ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.icon_image);
                    if (icon != null) {
                        return new CompletedHabitViewHolder(ItemDapProgressHabitCompletedBinding.bind(view));
                    }
                } else {
                    missingId = R.id.background;
                }
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // Upcoming slots need no binding: the layout is wrapped as it is and never gets a tag,
            // so a tap on it shows nothing.
            case 3:
                return new HabitViewHolder(layoutInflater.inflate(R.layout.item_dap_progress_habit_upcoming, parent, false));
        }
        // getItemViewType returns only 1, 2 or 3, so every call returns from the switch above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding sets the row's tag to the habit name, which showTag reads; a null name leaves no
        // String tag, and taps then do nothing.
        HabitItem item = items.get(position);
        switch (getItemViewType(position)) {
            case 2:
                CompletedHabitViewHolder completedViewHolder = (CompletedHabitViewHolder) holder;
                completedViewHolder.itemView.setTag(item.name);
                completedViewHolder.loadIcon(completedViewHolder.binding.iconImage, item.icon);
                break;
            case 1:
                InProgressHabitViewHolder inProgressViewHolder = (InProgressHabitViewHolder) holder;
                inProgressViewHolder.itemView.setTag(item.name);
                inProgressViewHolder.loadIcon(inProgressViewHolder.binding.iconImage, item.icon);
                break;
            // Upcoming slots have nothing to bind.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Before the fragment first sets items, the list is null and the header has zero rows.
        List<HabitItem> items = this.items;
        return items != null ? items.size() : 0;
    }

    public class HabitViewHolder extends RecyclerView.ViewHolder {

        public final HabitProgressAdapter outer = HabitProgressAdapter.this;
        public static final int UPCOMING_TYPE = 0;

        public HabitViewHolder(View itemView) {
            super(itemView);
            // Every holder listens for taps on its whole row, upcoming rows included; their
            // missing tag makes showTag return early.
            itemView.setOnClickListener(this::showTag);
        }

        /**
         * A tap on a habit shows the row's tag (its name) in a toast; rows without a String tag
         * do nothing. The toast of an earlier tap is replaced rather than queued.
         */
        public void showTag(View view) {
            Object tag = view.getTag();
            if (!(tag instanceof String)) {
                return;
            }
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(itemView.getContext(), (String) tag, Toast.LENGTH_SHORT);
            toast.show();
        }

        public void loadIcon(ImageView icon, String iconId) {
            // An icon id missing from the GLOBAL icon set gives a null URL, passed on to
            // loadImageScaled unchanged; no scale type is given here.
            Result iconResult = HabitProgressAdapter.this.service.iconsInfo.getIcon(IconsInfo.IconType.GLOBAL, iconId);
            String iconUrl = iconResult != null ? ImageUtils.toAbsoluteUrl(iconResult.getSmallUrl()) : null;
            ImageUtils.loadImageScaled(itemView.getContext(), iconUrl, icon, null);
        }
    }

    public class InProgressHabitViewHolder extends HabitViewHolder {

        public ItemDapProgressHabitInProgressBinding binding;

        public InProgressHabitViewHolder(ItemDapProgressHabitInProgressBinding view) {
            super(view.getRoot());
            binding = view;
            // In-progress icons are tinted with the primary branding color once, when the holder
            // is created.
            ImageUtils.tintImageView(binding.iconImage, R.color.branding_masthead_primary);
        }
    }

    public class CompletedHabitViewHolder extends HabitViewHolder {

        public ItemDapProgressHabitCompletedBinding binding;

        public CompletedHabitViewHolder(ItemDapProgressHabitCompletedBinding view) {
            super(view.getRoot());
            binding = view;
            // Completed icons are tinted white once, when the holder is created.
            ImageUtils.tintImageView(binding.iconImage, android.R.color.white);
        }
    }
}
