/*
 * Finishes the height setting screen on click and returns the activity's selected height to the
 * caller under the extra key result.
 */
package app.height;

import android.content.Intent;
import android.view.View;

import com.lorriro.ui.settings.preference.SettingHeightActivity;

import java.util.Objects;

public class HeightDoneListener implements View.OnClickListener {

    public final SettingHeightActivity activity;

    public HeightDoneListener(SettingHeightActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SettingHeightActivity settingHeightActivity = this.activity;
        int requestCode = SettingHeightActivity.REQUEST_CODE;
        Objects.requireNonNull(settingHeightActivity);
        Intent intent = new Intent();
        intent.putExtra("result", settingHeightActivity.selectedHeight);
        // The code -1 is Activity.RESULT_OK, and setResult must come before finish so the caller
        // receives the intent.
        settingHeightActivity.setResult(-1, intent);
        settingHeightActivity.finish();
    }
}
