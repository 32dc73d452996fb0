package settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import compat.ContextHelper;
import decoration.ListDivider;
import di.AppComponent;
import app.di.AppComponentImpl;
import inject.Lazies;
import app.model.BackgroundJobScheduler;
import navigation.PathSegments;
import preferences.BasePreferenceFragment;
import util.Strings;

import com.allianz.wellness.R;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.lorriro.ui.settings.AccountActivity;
import com.lorriro.ui.settings.ChangePasswordActivity;
import com.lorriro.ui.settings.NotificationSettingsActivity;

import java.util.Iterator;

/**
 * Settings screen that routes preference clicks by key and shows the debug category only when
 * debug is enabled.
 */
public class SettingsFragment
    extends BasePreferenceFragment
    implements Preference.OnPreferenceClickListener {
    public BackgroundJobScheduler deviceService;

    @Override public void onCreatePreferences() {
        addPreferencesFromResource(R.xml.preference);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = e5();
        Object lock = ContextHelper.lock;
        final int dividerColor = ContextHelper.ColorResolver.getColor(context, R.color.divider);
        final ListDivider divider = new ListDivider(1, 0, 0, dividerColor);
        l0.g(divider);
    }

    /**
     * Unknown keys do nothing; returning true marks every click as handled.
     */
    @Override public boolean onPreferenceClick(Preference preference) {
        String str = preference.q;

        if (TextUtils.equals("pref_account", str)) {
            Context context = e5();
            int flags = AccountActivity.DEFAULT_FLAGS;
            startActivity(new Intent(context, AccountActivity.class));
        } else if (TextUtils.equals("pref_password", str)) {
            Context context = e5();
            int flags = ChangePasswordActivity.DEFAULT_FLAGS;
            startActivity(new Intent(context, ChangePasswordActivity.class));
        } else if (TextUtils.equals("pref_notifications", str)) {
            startActivity(NotificationSettingsActivity.createIntent(e5()));
        } else if (TextUtils.equals("pref_licences", str)) {
            OssLicensesMenuActivity.A = getString(R.string.screen_name_licences);
            startActivity(new Intent(e5(), OssLicensesMenuActivity.class));
        } else if (TextUtils.equals("pref_service_device", str)) {
            // This key opens no screen; it only schedules jobs, so deviceService must have been
            // injected first.
            deviceService.scheduleJobs();
        }

        return true;
    }

    /**
     * Starts from "Settings" and adds "/" and each path segment; with no segments the name is just
     * "Settings".
     */
    @Override public String getAnalyticsScreenName() {
        Iterator iterator = PathSegments.iterator();
        String name = "Settings";
        while (iterator.hasNext()) {
            name = Strings.concat(name, "/", (String) iterator.next());
        }
        return name;
    }

    /**
     * Does nothing when the group is null or holds no preference with this key.
     */
    public final void bindPreference(String key) {
        Preference preference;
        PreferenceGroup preferenceGroup = j0.g;
        if (preferenceGroup == null) {
            preference = null;
        } else {
            preference = preferenceGroup.g0(key);
        }
        if (preference != null) {
            preference.k = this;
        }
    }

    /**
     * deviceService is set here, and onPreferenceClick relies on it for the "pref_service_device"
     * key.
     */
    @Override public void inject(AppComponent appComponent) {
        AppComponentImpl component = (AppComponentImpl) appComponent;
        modelManager = component.modelManagerProvider.get();
        managerAnalytics = Lazies.lazy(component.analyticsManagerProvider);
        deviceService = component.backgroundJobScheduler();
    }

    /**
     * Every bound key needs a matching branch in onPreferenceClick, or its clicks are ignored.
     */
    @Override public void updatePreferenceStates() {
        bindPreference("pref_account");
        bindPreference("pref_password");
        bindPreference("pref_notifications");
        bindPreference("pref_licences");
        bindPreference("pref_service_device");
        getModelManager();
        final boolean debugEnabled = getModelManager().isDebugEnabled();
        final PreferenceGroup preferenceGroup = j0.g;
        Preference preference;
        if (preferenceGroup == null) {
            preference = null;
        } else {
            preference = preferenceGroup.g0("pref_category_debug");
        }
        if (preference != null) {
            // The debug category gets the current debug flag each time states are updated.
            preference.b0(debugEnabled);
        }
    }
}
