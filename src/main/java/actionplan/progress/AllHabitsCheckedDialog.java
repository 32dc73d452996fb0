/*
 * Shows a celebration dialog once every habit is checked off, with ticks and stars that pop in one
 * after another. onCreateDialog inflates the layout and confirms each required child view exists
 * before binding it. It then starts a staggered pop-in animation on nine of the views and builds a
 * cancelable AlertDialog whose positive button goes to DialogActionListener. If a required view is
 * absent it throws instead of returning a dialog, and the exception names the first missing view.
 * The binding lives only between onCreateDialog and onDestroyView, and getScreenName supplies the
 * analytics screen name.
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

import app.base3.BaseAnalyticsFragment;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import com.allianz.wellness.databinding.FragmentDialogAllCheckBinding;
import app.medication.EmptyIterators;
import app.ui.listeners.DialogActionListener;

import com.allianz.wellness.R;

import java.util.Iterator;

public class AllHabitsCheckedDialog extends BaseAnalyticsFragment {

    public static final String TAG = AllHabitsCheckedDialog.class.getName();

    /**
     * Assigned only after all required child views have been found, and set back to null in
     * onDestroyView, so it is non-null only while the dialog's view exists.
     */
    public FragmentDialogAllCheckBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy;
        // any use of binding after this point would throw a NullPointerException.
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        // Inflated with no parent because the AlertDialog builder supplies the container when
        // setView is called below.
        View view = inflater.inflate(R.layout.fragment_dialog_all_check, null, false);

        // Look up every required child view; the id of the first missing one is reported
        int missingId = R.id.habit_done_description;
        TextView habitDoneDescription = (TextView) ViewBindings.findChildViewById(view, R.id.habit_done_description);
        if (habitDoneDescription != null) {
            missingId = R.id.habit_done_title;
            TextView habitDoneTitle = (TextView) ViewBindings.findChildViewById(view, R.id.habit_done_title);
            if (habitDoneTitle != null) {
                missingId = R.id.left_bottom_star;
                ImageView leftBottomStar = (ImageView) ViewBindings.findChildViewById(view, R.id.left_bottom_star);
                if (leftBottomStar != null) {
                    missingId = R.id.left_center_star;
                    ImageView leftCenterStar = (ImageView) ViewBindings.findChildViewById(view, R.id.left_center_star);
                    if (leftCenterStar != null) {
                        missingId = R.id.left_tick;
                        ImageView leftTick = (ImageView) ViewBindings.findChildViewById(view, R.id.left_tick);
                        if (leftTick != null) {
                            missingId = R.id.left_top_star;
                            ImageView leftTopStar = (ImageView) ViewBindings.findChildViewById(view, R.id.left_top_star);
                            if (leftTopStar != null) {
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
                                            missingId = R.id.right_tick;
                                            ImageView rightTick = (ImageView) ViewBindings.findChildViewById(view,
                                                    R.id.right_tick);
                                            if (rightTick != null) {
                                                missingId = R.id.right_top_star;
                                                ImageView rightTopStar = (ImageView) ViewBindings.findChildViewById(view,
                                                        R.id.right_top_star);
                                                if (rightTopStar != null) {
                                                    // Reached only when all eleven lookups above
                                                    // returned non-null, so the generated binding's view
                                                    // fields can be dereferenced without checks.
                                                    binding = FragmentDialogAllCheckBinding.bind(view);

                                                    // Each view gets its own Animation object because
                                                    // the start offsets differ. The left tick starts at
                                                    // once, the left centre star at 300 ms, and each
                                                    // later view 100 ms after the previous one, ending
                                                    // with the right tick at 1000 ms. The title and
                                                    // description are not animated.
                                                    Animation popIn = createPopInAnimation(0);
                                                    binding.leftTick.startAnimation(popIn);

                                                    popIn = createPopInAnimation(300);
                                                    binding.leftCenterStar.startAnimation(popIn);

                                                    popIn = createPopInAnimation(400);
                                                    binding.mainTick.startAnimation(popIn);

                                                    popIn = createPopInAnimation(500);
                                                    binding.rightCenterStar.startAnimation(popIn);

                                                    popIn = createPopInAnimation(600);
                                                    binding.leftTopStar.startAnimation(popIn);

                                                    popIn = createPopInAnimation(700);
                                                    binding.leftBottomStar.startAnimation(popIn);

                                                    popIn = createPopInAnimation(800);
                                                    binding.rightBottomStar.startAnimation(popIn);

                                                    popIn = createPopInAnimation(900);
                                                    binding.rightTopStar.startAnimation(popIn);

                                                    popIn = createPopInAnimation(1000);
                                                    binding.rightTick.startAnimation(popIn);

                                                    builder.setView(binding.getRoot());
                                                    // Cancelable, so the back button or a touch outside
                                                    // closes the dialog without pressing the positive
                                                    // button.
                                                    builder.setCancelable(true);
                                                    builder.setPositiveButton(R.string.habit_card_checked_off_positive,
                                                            new DialogActionListener(this));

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
        }
        // missingId is updated just before each lookup, so it names the lookup that failed. For
        // example, if main_tick is absent, the last assignment before the failing check set
        // missingId to R.id.main_tick, and the message reports that resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Loads a new instance of the pop_in animation on every call, so changing one view's offset
     * cannot affect the others; offset is in milliseconds. It relies on getActivity() for the
     * context.
     */
    public final Animation createPopInAnimation(final int offset) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_in);
        animation.setStartOffset(offset);
        return animation;
    }

    @Override
    public String getScreenName() {
        // Each element the iterator yields is appended to the base name after a "/" separator; if
        // it yields nothing, the screen name is just "DapAllHabitsCheckedDialog".
        Iterator iterator = EmptyIterators.empty();
        String screenName = "DapAllHabitsCheckedDialog";
        while (iterator.hasNext()) {
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }
}
