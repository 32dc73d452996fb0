/*
 * Handles the results of a goal input fragment's Rx streams with one Consumer class. Kind 0
 * receives a loaded Widget and rebinds the fragment to it, and every other kind receives a
 * Throwable and shows it as a message.
 */
package app.dashboard.ruler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.errors.RestErrorMessages;
import app.ui.UiUtils;

import com.lorriro.rest.ResponseException;
import com.lorriro.storage.model.Widget;

import io.reactivex.functions.Consumer;

public final class FragmentConsumer implements Consumer {
    /**
     * 0 selects the widget branch, and any other value selects the error branch.
     */
    public final int kind;
    public final GoalInputBaseFragment fragment;

    public FragmentConsumer(GoalInputBaseFragment goalInputBaseFragment, int kind) {
        this.kind = kind;
        this.fragment = goalInputBaseFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    GoalInputBaseFragment goalFragment = this.fragment;
                    // The widget is stored first and its goalValue is copied from it, so
                    // bindWidget reads both the new widget and its goal.
                    goalFragment.goalValue = (goalFragment.widget = (Widget) obj).goalValue;
                    goalFragment.bindWidget();
                    return;
                }
            default:
                {
                    Fragment hostFragment = this.fragment;
                    Throwable throwable = (Throwable) obj;
                    // The Throwable is wrapped in ResponseException to get a message. The message
                    // is shown only while the fragment has an activity.
                    String message = RestErrorMessages.getErrorMessage(hostFragment.getContext(), new ResponseException(throwable));
                    FragmentActivity activity = hostFragment.getActivity();
                    if (activity != null) {
                        UiUtils.showMessage(activity, message);
                    }
                    return;
                }
        }
    }
}
