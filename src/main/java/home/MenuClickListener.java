/*
 * Routes popup menu clicks to one of three screens, chosen by the constructor. On the home
 * fragment, four item ids go to the Navigation component through the controller found from the
 * fragment's view, and any other item is reported as not handled. On PelteRioHomeFragment and
 * PelteRioDetailsScreenAdapter, specific item ids emit on subjects or run callbacks. Every click
 * on these last two is reported as handled, matched or not.
 */
package home;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.allianz.wellness.R;
import com.lorriro.feature.home.NewHomeFragment;
import com.lorriro.feature.home.pelterio.PelteRioHomeFragment;
import com.lorriro.feature.home.pelterio.details.PelteRioDetailsScreenAdapter;

public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Screen that receives the click; its type must match kind, as each constructor ensures.
     */
    public final Object target;
    // 0: NewHomeFragment, 1: PelteRioHomeFragment, 2: PelteRioDetailsScreenAdapter
    public final int kind;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        boolean condition = true;

        switch (kind) {
            case 0: {
                NewHomeFragment this$0 = (NewHomeFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");

                int i = it.getItemId();
                switch (i) {
                    case R.id.menu_trackers:
                    case R.id.menu_friends:
                    case R.id.menu_settings:
                    case R.id.menu_help:
                        // Navigates to the destination whose id matches the menu item's id;
                        // requireView throws if the fragment currently has no view.
                        NavigationUI.onNavDestinationSelected(it, Navigation.findNavController(this$0.requireView()));
                        return condition;
                }
                // Returning false tells the popup menu that the click was not consumed.
                condition = false;
                return condition;
            }
            case 1: {
                PelteRioHomeFragment this$0 = (PelteRioHomeFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");

                int i = it.getItemId();
                // Change-target emits on the hint-dismiss subject, FAQs emits on the sync-trackers
                // subject, and tracker settings starts connectTracker; other ids do nothing.
                if (i != R.id.menu_change_target) {
                    if (i != R.id.menu_faqs) {
                        if (i == R.id.menu_tracker_settings) {
                            this$0.connectTracker();
                        }
                    } else {
                        // A fresh Object is emitted only as a signal; subscribers get no data from
                        // it.
                        this$0.getSyncTrackersSubject().onNext(new Object());
                    }
                } else {
                    this$0.getHintDismissSubject().onNext(new Object());
                }
                return true;
            }
            // Any kind other than 0 or 1 ends up here, so target must then be a
            // PelteRioDetailsScreenAdapter.
            default: {
                PelteRioDetailsScreenAdapter this$0 = (PelteRioDetailsScreenAdapter) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");

                // The adapter maps the same ids differently from the home fragment: tracker
                // settings, change target and FAQs run the trackers, settings and see-all
                // callbacks.
                switch(it.getItemId()) {
                    case R.id.menu_tracker_settings:
                        this$0.onTrackersClick.invoke();
                        break;

                    case R.id.menu_change_target:
                        this$0.onSettingsClick.invoke();
                        break;

                    case R.id.menu_faqs:
                        this$0.onSeeAllClick.invoke();
                        break;
                }
                // condition is never changed on this path, so true is returned even for unmatched
                // ids.
                return condition;
            }
        }
    }

    public MenuClickListener(NewHomeFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public MenuClickListener(PelteRioHomeFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public MenuClickListener(PelteRioDetailsScreenAdapter adapter) {
        this.kind = 2;
        this.target = adapter;
    }
}
