/*
 * Shows one candidate habit as a pager page with its icon, name and description, found in the
 * cached model from the actionPlanId and habitId arguments. The lookup happens at each view
 * creation, so both arguments and the matching plan and habit must exist then. The page root is
 * tagged with TAG, and the binding is dropped when the view is destroyed.
 */
package actionplan.progress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.icons.Result;

import com.allianz.wellness.R;

import app.base3.BaseFragment;
import androidx.viewbinding.ViewBindings;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.metrics.ImageUtils;
import com.allianz.wellness.databinding.FragmentDapChangeHabitBinding;
import dagger.internal.DoubleCheck;

/**
 * Shows a single habit as a page of the change habit pager.
 */
public class HabitChangeFragment extends BaseFragment {

    public static final String TAG = HabitChangeFragment.class.getSimpleName();
    public FragmentDapChangeHabitBinding binding;
    public Habit habit;

    @Override
    public void injectComponent(AppComponent component) {
        AppComponentImpl componentImpl = (AppComponentImpl) component;
        modelManager = componentImpl.infoStoreProvider.get();
        managerAnalytics = DoubleCheck.lazy(componentImpl.managerAnalyticsProvider);
    }

    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dap_change_habit, container, false);
        // missingId tracks the view being checked, so the exception at the end names the first
        // required view that the layout lacks.
        int missingId = R.id.habit_description;
        TextView description = (TextView) ViewBindings.findChildViewById(view, R.id.habit_description);
        if (description != null) {
            missingId = R.id.habit_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.habit_icon);
            if (icon != null) {
                missingId = R.id.habit_title;
                TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.habit_title);
                if (title != null) {
                    FrameLayout root = (FrameLayout) view;
                    binding = FragmentDapChangeHabitBinding.bind(view);
                    root.setTag(TAG);

                    Bundle args = getArguments();
                    String actionPlanId = args.getString("actionPlanId");
                    // The plan and habit are looked up again at each view creation rather than
                    // kept from an earlier one.
                    ActionPlan actionPlan = getModelManager().lanmeTixInfo.getActionPlan(actionPlanId);
                    int habitId = args.getInt("habitId");

                    ImageView iconView;
                    habit = LanmeTixInfo.getHabitById(actionPlan, habitId);
                    Result iconResult = getModelManager().iconsInfo.getIcon(IconsInfo.IconType.GLOBAL, habit.getIcon());
                    // A found icon's small URL is made absolute; an unknown icon gives a null URL,
                    // which goes to loadImageScaled as it is.
                    String iconUrl = iconResult == null ? null : ImageUtils.toAbsoluteUrl(iconResult.getSmallUrl());
                    iconView = (ImageView) binding.habitIcon;
                    ImageUtils.loadImageScaled(requireContext(), iconUrl, iconView, ImageView.ScaleType.CENTER_INSIDE);
                    ((TextView) binding.habitTitle).setText(habit.getName());
                    ((TextView) binding.habitDescription).setText(habit.getDescription());

                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the view binding is not held past the view's lifetime.
        binding = null;
    }
}
