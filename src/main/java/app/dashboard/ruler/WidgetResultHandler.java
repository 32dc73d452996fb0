/*
 * One Consumer serves both outcomes of GoalInputFragment's widget load, chosen by kind: 0 handles
 * the loaded widget and any other value handles the error. On success it calls trackScreen with
 * the widget's path and installs a RulerFragment or SliderFragment child that carries the widget
 * id. On failure it logs and shows a snackbar whose dismissal pops the back stack.
 */
package app.dashboard.ruler;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allianz.wellness.R;
import com.lorriro.storage.model.Widget;

import app.ui.UiUtils;

import actionplan.progress.AppUtilsKt;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class WidgetResultHandler
        implements Consumer {

    public final int kind;
    public final GoalInputFragment owner;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            // Every kind other than 0 lands here, so obj is cast to Throwable.
            default: {
                Throwable throwable = (Throwable) obj;
                Timber.e(throwable, "Failed to retrieve widget: %s", owner.widgetId);
                FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    String message = owner.getResources()
                            .getString(R.string.error_completing_request);
                    SnackbarDismissCallback callback = new SnackbarDismissCallback(owner);
                    View rootView = UiUtils.findRootView(activity);
                    // Without a root view no snackbar appears, and then nothing pops the back
                    // stack.
                    if (rootView != null) {
                        AppUtilsKt.showSnackbarWithCallback(rootView, message, 0, callback);
                    }
                }
                break;
            }

            case 0: {
                Widget widget = (Widget) obj;
                Timber.d("Successfully retrieved widget: %s", owner.widgetId);
                String widgetId = widget.id;
                // pathEnabled is true only around trackScreen, so getScreenName returns the widget
                // path, such as "Progress/GoalSetting/abc", for that call and an empty string
                // afterwards.
                owner.pathEnabled = true;
                owner.progressPath = owner.progressPath + widgetId;
                owner.trackScreen();
                owner.pathEnabled = false;
                Fragment fragment;
                // A data format of "weight" in any letter case gets the ruler, and every other
                // format gets the slider; dataFormatId must be non-null.
                if (TextUtils.equals("weight", widget.dataFormatId.toLowerCase()))
                    fragment = new RulerFragment();
                else
                    fragment = new SliderFragment();
                Bundle bundle = new Bundle();
                // This is the key GoalInputBaseFragment.onViewCreated reads.
                bundle.putString("args_widget", widget.id);
                fragment.setArguments(bundle);
                FragmentManager manager = owner.getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // fragment fade transition
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(R.id.place_holder, fragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                FragmentManager pendingManager = owner.getChildFragmentManager();
                // Running the transaction at once attaches the child before accept returns,
                // instead of waiting for the next frame.
                pendingManager.executePendingTransactions();
                break;
            }
        }
    }

    public WidgetResultHandler(GoalInputFragment goalInputFragment, int i) {
        kind = i;
        owner = goalInputFragment;
    }
}
