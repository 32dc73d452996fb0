/*
 * Builds a dialog, which cannot be cancelled, that marks a habit's first check. It inflates the
 * layout and confirms every required child view exists before binding it. It then fills in a
 * plural description of the remaining tasks and starts staggered pop-in animations on a main star,
 * a tick and six smaller stars. The action plan id and habit id come from the fragment arguments.
 * loadRemainingTasksCount turns them into remainingTasks, which the description reads. If a
 * required view is missing, onCreateDialog throws NullPointerException naming that view's
 * resource.
 */
package actionplan.progress;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allianz.wellness.R;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;

import app.base3.BaseAnalyticsFragment;
import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.databinding.FragmentDialogFirstCheckBinding;

public class DapFirstCheckDialog extends BaseAnalyticsFragment {

    public static final String TAG = DapFirstCheckDialog.class.getName();

    /**
     * Written by loadRemainingTasksCount and otherwise 0. It is both the quantity that selects the
     * plural form and the number printed in the description.
     */
    public int remainingTasks;

    /**
     * Set only when onCreateDialog finds every child view, and cleared again in onDestroyView. Outside that
     * window it is null.
     */
    public FragmentDialogFirstCheckBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding here keeps the fragment from holding destroyed views, so binding
        // must not be used after this point.
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // The view is inflated with no parent and not attached, because the dialog builder
        // supplies the container through setView.
        View view = inflater.inflate(R.layout.fragment_dialog_first_check, null, false);

        // Bind each required child view, remembering which one is looked up so a missing one can be reported
        int missingId = R.id.fist_check_description;
        // missingId is updated just before each lookup, so when a lookup fails it still holds that
        // view's id. For example, if main_star is absent, the chain falls through with missingId
        // equal to main_star.
        TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, R.id.fist_check_description);
        if (descriptionView != null) {
            missingId = R.id.fist_check_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.fist_check_title);
            if (titleView != null) {
                missingId = R.id.left_bottom_star;
                ImageView leftBottomStar = (ImageView) ViewBindings.findChildViewById(view, R.id.left_bottom_star);
                if (leftBottomStar != null) {
                    missingId = R.id.left_center_star;
                    ImageView leftCenterStar = (ImageView) ViewBindings.findChildViewById(view, R.id.left_center_star);
                    if (leftCenterStar != null) {
                        missingId = R.id.left_top_star;
                        ImageView leftTopStar = (ImageView) ViewBindings.findChildViewById(view, R.id.left_top_star);
                        if (leftTopStar != null) {
                            missingId = R.id.main_star;
                            ImageView mainStar = (ImageView) ViewBindings.findChildViewById(view, R.id.main_star);
                            if (mainStar != null) {
                                missingId = R.id.main_tick;
                                ImageView mainTick = (ImageView) ViewBindings.findChildViewById(view, R.id.main_tick);
                                if (mainTick != null) {
                                    missingId = R.id.right_bottom_star;
                                    ImageView rightBottomStar = (ImageView) ViewBindings.findChildViewById(view,
                                            R.id.right_bottom_star);
                                    if (rightBottomStar != null) {
                                        missingId = R.id.right_center_star;
                                        ImageView rightCenterStar = (ImageView) ViewBindings.findChildViewById(view,
                                                R.id.right_center_star);
                                        if (rightCenterStar != null) {
                                            missingId = R.id.right_top_star;
                                            ImageView rightTopStar = (ImageView) ViewBindings.findChildViewById(view,
                                                    R.id.right_top_star);
                                            if (rightTopStar != null) {
                                                // bind runs only after all ten lookups have returned
                                                // a view, so a missing view is reported by its
                                                // resource name instead of failing later.
                                                binding = FragmentDialogFirstCheckBinding.bind(view);

                                                // The count must be loaded before the description is
                                                // formatted. Loading reads the fragment arguments,
                                                // so they have to be set before the dialog is
                                                // created.
                                                loadRemainingTasksCount();
                                                loadRemainingTasksCount();
                                                // remainingTasks is passed as both the plural
                                                // quantity and the format argument. For example, 1
                                                // selects the "one" form and prints 1, while 3
                                                // selects the "other" form and prints 3.
                                                String description = requireContext().getResources().getQuantityString(R.plurals.habit_card_first_check_description_plurals,
                                                        remainingTasks, remainingTasks);
                                                binding.fistCheckDescription.setText(description);

                                                ((ImageView)binding.mainStar).startAnimation(createPopInAnimation(0));
                                                ((ImageView)binding.mainTick).startAnimation(createPopInAnimation(300));
                                                ((ImageView)binding.leftBottomStar).startAnimation(createPopInAnimation(400));
                                                ((ImageView)binding.leftTopStar).startAnimation(createPopInAnimation(500));
                                                ((ImageView)binding.leftCenterStar).startAnimation(createPopInAnimation(600));
                                                ((ImageView)binding.rightTopStar).startAnimation(createPopInAnimation(700));
                                                ((ImageView)binding.rightCenterStar).startAnimation(createPopInAnimation(800));
                                                ((ImageView)binding.rightBottomStar).startAnimation(createPopInAnimation(900));

                                                // Each call to createPopInAnimation returns a
                                                // separate animation. Offsets of 0, 300 and then 400
                                                // to 900 ms in 100 ms steps bring in the main star,
                                                // then the tick, then the six stars one after
                                                // another.
                                                builder.setView(binding.getRoot());
                                                // The dialog cannot be closed by back or an outside
                                                // touch. The positive button has a null listener, so
                                                // pressing it only dismisses the dialog, which is an
                                                // AlertDialog's default for its buttons.
                                                builder.setCancelable(false);
                                                builder.setPositiveButton(R.string.ok, null);
                                                return builder.create();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the remembered id into a
        // full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public String getScreenName() {
        Bundle arguments = getArguments();
        // Arguments must be set. For plan "p1" and habit 7 this returns
        // "DapFirstCheckDialog/p1/7", and a missing habitId key is read as 0.
        return "DapFirstCheckDialog/" + arguments.getString("actionPlanId") + "/" + arguments.getInt("habitId");
    }

    /**
     * Looks the plan up by id through modelManager.lanmeTixInfo, finds the habit in it by the
     * habitId argument, and stores that habit's remaining-task count.
     */
    public final void loadRemainingTasksCount() {
        String actionPlanId = getArguments().getString("actionPlanId");
        ActionPlan plan = modelManager.lanmeTixInfo.getActionPlan(actionPlanId);
        remainingTasks = LanmeTixInfo.getHabitRemainingTasksCount(plan, LanmeTixInfo.getHabitById(plan
                , getArguments().getInt("habitId")));
    }

    public final Animation createPopInAnimation(int offset) {
        // Each call loads a new Animation from R.anim.pop_in, so setting one view's start offset
        // leaves the others unchanged.
        Animation popIn = AnimationUtils.loadAnimation(requireContext(), R.anim.pop_in);
        popIn.setStartOffset(offset);
        return popIn;
    }
}
