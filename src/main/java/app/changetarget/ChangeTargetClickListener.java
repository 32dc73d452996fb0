/*
 * Click handler shared by three controls of the weekly-target screen, with actionType picking the
 * behavior: 0 pops the fragment off the navigation back stack, 1 reads the entered minutes and
 * sends them to the repository, and any other value posts an FAQ-page navigation event and logs an
 * analytics event. Action 1 and the FAQ action both read the fragment's viewModel, so they throw
 * if it has not been set yet. Results of action 1 arrive through ChangeTargetResultHandler, which
 * turns subscribe, success and error into navigation events on the same view model.
 */
package app.changetarget;

import android.view.View;
import android.widget.TextView;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.feature.home.pelterio.changetarget.ChangeTargetFragment;

import androidx.navigation.fragment.NavHostFragment;

import com.allianz.wellness.databinding.FragmentChangeTargetBinding;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

public final class ChangeTargetClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 and 1 have their own case, and every other value falls to the
     * FAQ branch.
     */
    public final int actionType;
    public final ChangeTargetFragment fragment;

    public ChangeTargetClickListener(ChangeTargetFragment changeTargetFragment, int i) {
        this.actionType = i;
        this.fragment = changeTargetFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ChangeTargetFragment fragment = this.fragment;
                int i = ChangeTargetFragment.defaultTargetIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Leaves the screen without sending anything to the repository.
                NavHostFragment.findNavController(fragment).popBackStack();
                return;
            case 1:
                ChangeTargetFragment fragment2 = this.fragment;
                int i2 = ChangeTargetFragment.defaultTargetIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment2, "this$0");
                ChangeTargetViewModel changeTargetViewModel2 = fragment2.viewModel;
                if (changeTargetViewModel2 == null) {
                    // viewModel behaves like an unset Kotlin lateinit: reading it while null
                    // throws UninitializedPropertyAccessException, so the throw null after it is
                    // never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                FragmentChangeTargetBinding challengeCardBinding = fragment2.binding;
                // Throws NullPointerException when the fragment holds no binding, so this click
                // must arrive while the fragment's view exists.
                kotlin.jvm.internal.Intrinsics.checkNotNull(challengeCardBinding);
                TextView input = challengeCardBinding.weeklyTargetValue;

                // Example: the text "150" gives targetMinutes 150, sent as changeWeeklyTarget(150,
                // false). Empty or non-numeric text makes parseInt throw NumberFormatException,
                // and no request is made.
                int targetMinutes = Integer.parseInt(input.getText().toString());

                // Handler types must line up with what they cast: 0 receives a Disposable, 1 a
                // ChangeTargetResponseBody, 2 a Throwable.
                Disposable subscription = changeTargetViewModel2.repository.changeWeeklyTarget(targetMinutes, false).doOnSubscribe(new ChangeTargetResultHandler(changeTargetViewModel2, 0)).subscribe(new ChangeTargetResultHandler(changeTargetViewModel2, 1), new ChangeTargetResultHandler(changeTargetViewModel2, 2), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                // Keeping the subscription in the view model's disposables lets it be disposed
                // together with the view model's other subscriptions instead of being left running
                // on its own.
                changeTargetViewModel2.disposables.add(subscription);
                return;
            default:
                ChangeTargetFragment fragment3 = this.fragment;
                int i3 = ChangeTargetFragment.defaultTargetIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment3, "this$0");
                ChangeTargetViewModel changeTargetViewModel3 = fragment3.viewModel;
                if (changeTargetViewModel3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The FAQ address is read from remote config at click time, so it follows whatever
                // value the config holds then.
                changeTargetViewModel3.navigationEvents.setValue(new FaqsNavigation.OpenFaqsPage(changeTargetViewModel3.remoteConfig.getWeeklyTargetUrl()));
                changeTargetViewModel3.analytics.trackEventLabel(EventCategory.WEEKLY_TARGET, EventAction.PAGEVIEW, EventLabel.ACTION_FAQ);
                return;
        }
    }
}
