/*
 * A settings screen built from the preference XML, with a one-pixel divider drawn between rows.
 * bindPreferences makes this fragment the click listener for five keys. It also shows the debug
 * category only when the model manager's feature flag is on. onPreferenceClick then routes by key:
 * account, security, notifications and licences open their activities, and the device key
 * schedules background jobs.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import app.ui.divider.DividerItemDecoration;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import dagger.internal.DoubleCheck;
import app.model.BackgroundJobScheduler;
import app.height.PreferenceBaseFragment;
import app.medication.EmptyIterators;
import app.changetarget.ui.PathJoiner;

import com.allianz.wellness.R;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.lorriro.ui.settings.AccountActivity;
import com.lorriro.feature.settings.security.SecurityActivity;
import com.lorriro.ui.settings.NotificationSettingsActivity;

import java.util.Iterator;

public class SettingsFragment
    extends PreferenceBaseFragment
    implements Preference.OnPreferenceClickListener {
    /**
     * Set in injectDependencies and used when the device preference is clicked.
     */
    public BackgroundJobScheduler deviceService;

    @Override public void onCreatePreferences() {
        addPreferencesFromResource(R.xml.preference);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = requireContext();
        // Builds a drawable one pixel tall in the divider colour for the list's item decoration.
        final int dividerColor = ContextCompat.getColor(context, R.color.divider);
        final GradientDrawable divider = new GradientDrawable();
        divider.setSize(0, 1);
        divider.setColor(dividerColor);
        getListView().addItemDecoration(new DividerItemDecoration(divider, true));
    }

    /**
     * Returns true for every key, including ones not listed here, so each click counts as handled.
     */
    @Override public boolean onPreferenceClick(Preference preference) {
        String str = preference.getKey();

        if (TextUtils.equals("pref_account", str)) {
            Context context = requireContext();
            int flags = AccountActivity.DEFAULT_FLAGS;
            startActivity(new Intent(context, AccountActivity.class));
        } else if (TextUtils.equals("pref_password", str)) {
            Context context = requireContext();
            startActivity(new Intent(context, SecurityActivity.class));
        } else if (TextUtils.equals("pref_notifications", str)) {
            startActivity(NotificationSettingsActivity.newIntent(requireContext()));
        } else if (TextUtils.equals("pref_licences", str)) {
            // The title is set on the licences activity before it starts, so that screen opens
            // with it.
            OssLicensesMenuActivity.setActivityTitle(getString(R.string.screen_name_licences));
            startActivity(new Intent(requireContext(), OssLicensesMenuActivity.class));
        } else if (TextUtils.equals("pref_service_device", str)) {
            // Schedules the background jobs straight away; no screen is opened.
            deviceService.scheduleJobs();
        }

        return true;
    }

    /**
     * Starts from "Settings" and appends each value the iterator yields, joined with "/".
     */
    @Override public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        String name = "Settings";
        while (iterator.hasNext()) {
            name = PathJoiner.join(name, "/", (String) iterator.next());
        }
        return name;
    }

    /**
     * Does nothing when there is no preference screen or the key is not on it.
     */
    public final void bindPreference(String key) {
        Preference preference;
        PreferenceGroup preferenceGroup = getPreferenceScreen();
        if (preferenceGroup == null) {
            preference = null;
        } else {
            preference = preferenceGroup.findPreference(key);
        }
        if (preference != null) {
            preference.setOnPreferenceClickListener(this);
        }
    }

    /**
     * The cast requires an AppComponentImpl. The model manager is lazy, analytics is fetched now,
     * and the job scheduler is taken from the component.
     */
    @Override public void injectDependencies(AppComponent appComponent) {
        AppComponentImpl component = (AppComponentImpl) appComponent;
        setLazyModelManager(DoubleCheck.lazy(component.infoStoreProvider));
        setManagerAnalytics(component.managerAnalyticsProvider.get());
        deviceService = component.backgroundJobScheduler();
    }

    @Override public void bindPreferences() {
        bindPreference("pref_account");
        bindPreference("pref_password");
        bindPreference("pref_notifications");
        bindPreference("pref_licences");
        bindPreference("pref_service_device");
        getModelManager();
        // Read once per bind. The debug category stays visible or hidden until bindPreferences
        // runs again.
        final boolean debugEnabled = getModelManager().isFeatureEnabled();
        final PreferenceGroup preferenceGroup = getPreferenceScreen();
        Preference preference;
        if (preferenceGroup == null) {
            preference = null;
        } else {
            preference = preferenceGroup.findPreference("pref_category_debug");
        }
        // A preference XML without the debug category skips this step.
        if (preference != null) {
            preference.setVisible(debugEnabled);
        }
    }
}
