/*
 * Steps the height in the activity's height view up by one unit per click, then refreshes the
 * shown height text.
 */
package app.height;

import android.view.View;

import com.lorriro.ui.settings.preference.SettingHeightActivity;
import com.lorriro.ui.views.height.BuddyHeightView;

public class HeightIncrementListener implements View.OnClickListener {

    public final SettingHeightActivity activity;

    public HeightIncrementListener(SettingHeightActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SettingHeightActivity settingHeightActivity = this.activity;
        BuddyHeightView buddyHeightView = settingHeightActivity.heightHolder.binding.getRoot();
        buddyHeightView.userHeight += 1.0F;
        // As with the decrement, the height passed on is the result of clampUserHeight, not the
        // raw sum.
        buddyHeightView.applyHeightMode(buddyHeightView.clampUserHeight());
        settingHeightActivity.updateHeightText();
    }
}
