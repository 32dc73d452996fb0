/*
 * Shows the main screen's bottom navigation bar on seven top-level destinations and hides it on
 * every other destination, each time the NavController moves.
 */
package app.navigation;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.allianz.wellness.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorriro.feature.main.MainActivity;

import com.allianz.wellness.databinding.ActivityMainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class MainNavigationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
        MainActivity mainActivity = this.activity;
        // checkNotNullParameter throws if the activity or the destination is null.
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // Any destination id not listed below, including newly added ones, falls to the default
        // branch and hides the bar.
        switch (destination.getId()) {
            case R.id.menu_plans:
            case R.id.ChallengeListFragment:
            case R.id.NewChallengeListFragment:
            case R.id.DiscoverFragment:
            case R.id.menu_progress:
            case R.id.menu_timeline:
            case R.id.menu_challenges:
                // Visibility 0 is View.VISIBLE; the 8 below is View.GONE, which also frees the
                // bar's layout space.
                ActivityMainBinding itemCreatePostAddAttachmentBinding = mainActivity.binding;
                // A null binding throws an UninitializedPropertyAccessException naming it instead
                // of changing the bar. The binding therefore has to be assigned before any
                // destination change reaches this listener.
                if (itemCreatePostAddAttachmentBinding != null) {
                    ((BottomNavigationView) itemCreatePostAddAttachmentBinding.bottomNavigationView).setVisibility(0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                ActivityMainBinding itemCreatePostAddAttachmentBinding2 = mainActivity.binding;
                if (itemCreatePostAddAttachmentBinding2 != null) {
                    ((BottomNavigationView) itemCreatePostAddAttachmentBinding2.bottomNavigationView).setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }

    public MainNavigationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
