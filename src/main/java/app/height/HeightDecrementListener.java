/*
 * Steps the height in the activity's height view down by one unit on each click, then refreshes
 * the activity's height text.
 */
package app.height;

import android.view.View;

import com.lorriro.ui.settings.preference.SettingHeightActivity;
import com.lorriro.ui.views.height.BuddyHeightView;

public class HeightDecrementListener implements View.OnClickListener {

    public final SettingHeightActivity activity;

    public HeightDecrementListener(SettingHeightActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BuddyHeightView buddyHeightView = this.activity.heightHolder.binding.getRoot();
        buddyHeightView.userHeight -= 1.0F;
        // The lowered value passes through clampUserHeight, and applyHeightMode receives that
        // result rather than the raw decrement.
        buddyHeightView.applyHeightMode(buddyHeightView.clampUserHeight());
        this.activity.updateHeightText();
    }
}
