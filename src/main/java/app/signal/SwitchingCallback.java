/*
 * Routes many listener interfaces through one class: each constructor stores a target object and
 * fixes an integer kind, and each switched interface method uses that kind to cast the target back
 * and run the matching branch. A switched method called with a kind it does not name falls to its
 * default branch and casts the target to that branch's type. d() and startSplashExit do not switch
 * and always cast to one fixed activity type. The largest branch, kind 0 of a(Object), POSTs a
 * gzip-compressed JSON body over HttpURLConnection and turns the status code and body into a
 * result object, while kind 5 folds cursor rows into a map of sets. The other branches start
 * activities, push signals into fragment subjects, bind UI state and clear session state on
 * logout.
 */
package app.signal;

import app.profile.ProfileUiData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.os.Build;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.v_2;
import androidx.preference.Preference;
import androidx.viewpager.widget.ViewPager;

import com.allianz.wellness.R;
import com.google.android.datatransport.cct.internal.j_2;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.feature.challenge.detail.ChallengeFragment;
import com.lorriro.feature.debug.DebugMenuFragment;
import com.lorriro.feature.main.MainActivity;
import com.lorriro.feature.newchallenge.NewIndividualChallengeFragment;
import com.lorriro.feature.newchallenge.NewTeamChallengeFragment;
import com.lorriro.feature.newchallenge.profile.ProfileFragment;
import com.lorriro.feature.settings.LorriRoSettingsFragment;
import com.lorriro.feature.settings.profile.details.JourneyDetailsPreferenceCategory;
import com.lorriro.feature.settings.security.SecurityActivity;
import com.lorriro.labs.LabsActivity;
import com.lorriro.ui.lanmetix.daps.DapChangeHabitActivity;
import com.lorriro.ui.custom.ConnectTrackerCard;
import com.lorriro.ui.init.EntryPointActivity;
import com.lorriro.ui.init.LogoutActivity;
import com.lorriro.ui.mimedor.MimedorFragment;
import com.lorriro.ui.settings.AccountActivity;
import com.lorriro.ui.settings.NotificationSettingsActivity;
import com.lorriro.ui.settings.notifications.NotificationsSettingsFragment;
import com.lorriro.ui.user.UserProfileFragment;
import com.lorriro.ui.views.user.AvatarView;

import ik.l_2;
import ik.m_2;

import io.reactivex.internal.operators.observable.ObservableCreate;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.layouts.UiBindingHolder;

import l0.f_2;

import app.signal.d_2;

import o5.h_2;

import actionplan.progress.ActionPlanCompletedFragment;
import actionplan.progress.ActionPlanProgressFragment;
import actionplan.progress.BackfillHabitDialog;

import app.metrics.DialogUtil;
import app.metrics.ExcludedIds;

import t5.i_2;

import u5.k_2;

import app.model.SessionManager2;

import app.debug.EndpointSelectListener;
import app.network2.DispatchTask;
import settings2.SettingsFragment;
import units.UnitsPresenter;
import units.UnitsProfileConsumer;
import units.UnitsResultConsumer;
import measurement.UnitsFragment;
import app.base3.BasePreferenceActivity;
import onboarding.FocusListAdapter;
import onboarding.FocusListFragment;
import app.instance.token.PayloadSyncer;
import app.notifications.settings.NotificationSettingsAdapter;
import notifications.settings.NotificationSettingsUiData;
import notifications.settings.NotificationState;
import app.onboarding.SplashAnimationListener;

/**
 * One callback object for many call sites; {@code kind} selects which target type and branch are used.
 */
public final class SwitchingCallback implements v5.a_2.a_3,
        k_2.b_2,
        DialogUtil.Callback,
        m_2,
        Toolbar.OnMenuItemClickListener,
        v_2,
        Preference.OnPreferenceClickListener,
        BackfillHabitDialog.Listener,
        f_2,
        SessionManager2.LogoutListener,
        FocusListAdapter.Listener,
        ViewPager.j_2 {

    /**
     * Held as Object so one field serves every constructor; the methods recover the concrete type
     * by casting according to kind.
     */
    public final Object target;
    /**
     * Written only by the constructors. The values are not contiguous (3, 4 and 27 never appear)
     * and do not follow declaration order, e.g. EntryPointActivity gets 19 and LogoutActivity 20
     * although their constructors come last.
     */
    public final int kind;

    /**
     * Kind 0: the a(Object) HTTP branch reads field a as the body encoder and field g as the read
     * timeout.
     */
    public SwitchingCallback(d_2 target) {
        kind = 0;
        this.target = target;
    }

    /**
     * Kind 1: execute() returns whatever target.j() yields.
     */
    public SwitchingCallback(u5.c_2 target) {
        kind = 1;
        this.target = target;
    }

    /**
     * Kind 2 is served by execute()'s default branch, which walks the elements of target.b.S().
     */
    public SwitchingCallback(i_2 target) {
        kind = 2;
        this.target = target;
    }

    /**
     * Kind 5: the default branch of a(Object) mutates this map in place, so whoever passed it sees
     * the cursor rows after the call.
     */
    public SwitchingCallback(Map target) {
        kind = 5;
        this.target = target;
    }

    /**
     * Kind 6: c() signals the fragment's joinClicks subject.
     */
    public SwitchingCallback(ChallengeFragment target) {
        kind = 6;
        this.target = target;
    }

    /**
     * Kind 7: b(emitter) installs a checked-change listener on the fragment's radio group.
     */
    public SwitchingCallback(DebugMenuFragment target) {
        kind = 7;
        this.target = target;
    }

    public SwitchingCallback(MainActivity target) {
        kind = 8;
        this.target = target;
    }

    /**
     * Kind 9: onMenuItemClick routes leave and tracker items to this fragment's subjects.
     */
    public SwitchingCallback(NewIndividualChallengeFragment target) {
        kind = 9;
        this.target = target;
    }

    /**
     * Kind 10 is served by the default branch of onMenuItemClick.
     */
    public SwitchingCallback(NewTeamChallengeFragment target) {
        kind = 10;
        this.target = target;
    }

    /**
     * Kind 11: e(obj) binds a ProfileUiData to the fragment's views.
     */
    public SwitchingCallback(ProfileFragment target) {
        kind = 11;
        this.target = target;
    }

    /**
     * Kind 12: onPreferenceClick maps preference keys to activities to launch.
     */
    public SwitchingCallback(LorriRoSettingsFragment target) {
        kind = 12;
        this.target = target;
    }

    /**
     * Kind 13: onPreferenceClick signals the category's eventSubject.
     */
    public SwitchingCallback(JourneyDetailsPreferenceCategory target) {
        kind = 13;
        this.target = target;
    }

    /**
     * Kind 14 reaches onPreferenceClick's default branch, which defers to the fragment.
     */
    public SwitchingCallback(SettingsFragment target) {
        kind = 14;
        this.target = target;
    }

    /**
     * Kind 15 reaches the default branch of b(emitter), the logout cleanup.
     */
    public SwitchingCallback(SessionManager2 target) {
        kind = 15;
        this.target = target;
    }

    /**
     * Kind 16: c() finishes the activity with a cancelled result.
     */
    public SwitchingCallback(DapChangeHabitActivity target) {
        kind = 16;
        this.target = target;
    }

    /**
     * Kind 17: c() reloads the action plan and tracks an event.
     */
    public SwitchingCallback(ActionPlanCompletedFragment target) {
        kind = 17;
        this.target = target;
    }

    public SwitchingCallback(ActionPlanProgressFragment target) {
        kind = 18;
        this.target = target;
    }

    public SwitchingCallback(FocusListFragment target) {
        kind = 21;
        this.target = target;
    }

    public SwitchingCallback(MimedorFragment target) {
        kind = 22;
        this.target = target;
    }

    /**
     * Kind 23: c() starts a profile fetch through the fragment's presenter.
     */
    public SwitchingCallback(UnitsFragment target) {
        kind = 23;
        this.target = target;
    }

    /**
     * Kind 24: c() launches LogoutActivity from this activity.
     */
    public SwitchingCallback(FragmentActivity target) {
        kind = 24;
        this.target = target;
    }

    /**
     * Kind 25: e(obj) renders notification settings state.
     */
    public SwitchingCallback(NotificationsSettingsFragment target) {
        kind = 25;
        this.target = target;
    }

    /**
     * Kind 26 is served by the default branch of c(), which unfollows and tracks.
     */
    public SwitchingCallback(UserProfileFragment target) {
        kind = 26;
        this.target = target;
    }

    /**
     * Kind 28 is served by the default branch of e(obj), which forwards non-null values to this
     * action.
     */
    public SwitchingCallback(ol.l_2 target) {
        kind = 28;
        this.target = target;
    }

    /**
     * Kind 19: startSplashExit casts the target to EntryPointActivity.
     */
    public SwitchingCallback(EntryPointActivity target) {
        kind = 19;
        this.target = target;
    }

    /**
     * Kind 20: d() casts the target to LogoutActivity.
     */
    public SwitchingCallback(LogoutActivity target) {
        kind = 20;
        this.target = target;
    }

    @Override
    public Object execute() {
        // Only kind 1 has its own case; kind 2 and every other kind fall to the default, which
        // casts target to i_2.
        switch (kind) {
            case 1:
                return ((u5.c_2) target).j();
            default: {
                i_2 scheduler = (i_2) target;
                // Calls scheduler.c.b(element, 1) once for each element of scheduler.b.S(); an
                // empty collection does nothing, and the branch still returns null.
                for (p5.i_2 transportContext : scheduler.b.S()) {
                    scheduler.c.b(transportContext, 1);
                }
                return null;
            }
        }
    }

    @Override
    public Object a(Object obj) {
        // Any throwable from either branch, including checked IOExceptions, is rethrown unchanged
        // through sneakyThrow, so this interface method need not declare them.
        try {
            // Kind 0 performs the HTTP upload; kind 5 and any other kind take the default branch,
            // which reads a cursor into the map.
            switch (kind) {
                case 0: {
                    d_2 backend = (d_2) target;
                    d_2.a_2 request = (d_2.a_2) obj;
                    v4.a_2.b("CctTransportBackend",
                            "Making request to: %s", request.a);
                    // The connection from openConnection is passed through
                    // FirebasePerfUrlConnection.instrument before the cast, so every call below
                    // goes to whatever connection that wrapper returns.
                    final HttpURLConnection httpURLConnection =
                            (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(request.a.openConnection());
                    // The connect timeout is fixed at 30000 ms, while the read timeout comes from
                    // backend.g.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.g);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically; 301, 302 and 307 are handed back
                    // to the caller with their Location URL further down.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent",
                            String.format("datatransport/%s android/", "3.0.0"));
                    // This header must match the GZIPOutputStream used to write the body below.
                    httpURLConnection.setRequestProperty("Content-Encoding",
                            "gzip");
                    httpURLConnection.setRequestProperty("Content-Type",
                            "application/json");
                    // The reply may come back compressed; the reading code decompresses only when
                    // the response's Content-Encoding says gzip.
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    final String str = request.c;
                    // The API key header is sent only when request.c is non-null.
                    if (str != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    // Only failures while sending the body map to error responses; the rest propagate.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        // try-with-resources closes the gzip stream before the raw output stream,
                        // and closing a GZIPOutputStream writes its trailer.
                        n9.a_2 encoder = backend.a;
                        ((p9.d_2) encoder).a(
                                request.b,
                                new BufferedWriter(new OutputStreamWriter(
                                        gzipOutputStream)));
                    } catch (ConnectException | UnknownHostException e) {
                        // This catch must precede the IOException one below: both exceptions
                        // subclass IOException, and Java rejects a catch made unreachable by an
                        // earlier one. Either one becomes a 500 result with no URL and 0.
                        v4.a_2.e("CctTransportBackend");
                        return new d_2.b_2(500, null, 0L);
                    } catch (EncodingException | IOException e4) {
                        // Encoding failures and any other I/O error while writing become a 400
                        // result instead of an exception.
                        v4.a_2.e("CctTransportBackend");
                        return new d_2.b_2(400, null, 0L);
                    }
                    // Exceptions from here on are not mapped to status results; they escape
                    // through the outer catch and sneakyThrow.
                    final int responseCode =
                            httpURLConnection.getResponseCode();
                    // These log calls pass only the tag, and the two getHeaderField results that
                    // follow are discarded, so nothing here affects the result.
                    v4.a_2.e("CctTransportBackend");
                    httpURLConnection.getHeaderField("Content-Type");
                    v4.a_2.e("CctTransportBackend");
                    httpURLConnection.getHeaderField("Content-Encoding");
                    v4.a_2.e("CctTransportBackend");
                    // For example, a 302 with a Location header yields a result of (302, that URL,
                    // 0), and the body is never read.
                    if (responseCode == 302
                            || responseCode == 301
                            || responseCode == 307) {
                        String headerField2 =
                                httpURLConnection.getHeaderField("Location");
                        return new d_2.b_2(responseCode,
                                new URL(headerField2), 0L);
                    }
                    // Any other non-200 code, e.g. 404 or 503, is returned as-is with no URL and
                    // 0, without reading the body.
                    if (responseCode != 200) {
                        return new d_2.b_2(responseCode, null, 0L);
                    }
                    final d_2.b_2 response;
                    InputStream inputStream =
                            httpURLConnection.getInputStream();
                    try {
                        // The body is decompressed only when the server labels it gzip; otherwise
                        // the raw stream is read directly.
                        InputStream gzipInputStream = "gzip".equals(
                                        httpURLConnection.getHeaderField("Content-Encoding"))
                                ? new GZIPInputStream(
                                inputStream) :
                                inputStream;
                        try {
                            InputStreamReader inputStreamReader =
                                    new InputStreamReader(gzipInputStream);
                            // The reader goes to j_2.a, and field a of the returned object, cast
                            // to h_2, becomes the third value of the result alongside the 200
                            // code.
                            long parsedValue =
                                    ((h_2) j_2.a(new BufferedReader(
                                            inputStreamReader))).a;
                            d_2.b_2 parsedResponse = new d_2.b_2(responseCode,
                                    null, parsedValue);
                            // Both streams are closed explicitly on success. The catch blocks
                            // below repeat the closes on failure and attach any close error as
                            // suppressed, so the original throwable is the one that propagates.
                            if (gzipInputStream != null) {
                                gzipInputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            response = parsedResponse;
                        } catch (Throwable th) {
                            if (gzipInputStream !=
                                    null) {
                                try {
                                    gzipInputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                            throw th;
                        }
                    } catch (Throwable th3) {
                        // The outer handler still closes the raw stream when the GZIPInputStream
                        // constructor throws, e.g. when a body labelled gzip has no valid gzip
                        // header.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable th4) {
                                th3.addSuppressed(th4);
                            }
                        }
                        throw th3;
                    }
                    return response;
                }
                default: {
                    // Rows are grouped by the long in column 0. For example, rows (7,"a","b"),
                    // (7,"c","d") and (9,"e","f") leave key 7 with a set of two entries and key 9
                    // with one. A set is created only the first time an id is seen.
                    Map map = (Map) target;
                    Cursor cursor = (Cursor) obj;
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet<>();
                            map.put(id, set);
                        }
                        // Columns 1 and 2 become the first two constructor arguments of k_2.c_2,
                        // with null as the third.
                        set.add(new k_2.c_2(cursor.getString(1), cursor.getString(2), null));
                    }
                    // The output travels through the mutated map; an empty cursor leaves the map
                    // untouched and still returns null.
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Kinds 12 and 13 report every click as handled by returning true; any other kind returns
        // whatever SettingsFragment.handlePreferenceClick decides.
        switch (kind) {
            case 12: {
                Fragment fragment = (LorriRoSettingsFragment) target;
                Context context = fragment.getContext();
                // Without a context nothing is started, but the click is still reported as
                // handled.
                if (context != null) {
                    // A null or unrecognised key in preference.q falls through without any action.
                    String str2 = preference.q;
                    if (str2 != null) {
                        switch (str2) {
                            case "pref_account":
                                fragment.startActivity(new Intent(context, AccountActivity.class));
                                break;
                            case "pref_labs":
                                fragment.startActivity(new Intent(context, LabsActivity.class));
                                break;
                            case "pref_licences":
                                // The licences screen title is written to a static field of
                                // OssLicensesMenuActivity before launch, not passed in the Intent.
                                OssLicensesMenuActivity.A = fragment.getString(R.string.screen_name_licences);
                                fragment.startActivity(new Intent(context,
                                        OssLicensesMenuActivity.class));
                                break;
                            case "pref_notifications":
                                // This key builds its Intent through
                                // NotificationSettingsActivity.s1(context) instead of a plain
                                // explicit Intent.
                                fragment.startActivity(NotificationSettingsActivity.s1(context));
                                break;
                            case "pref_password":
                                fragment.startActivity(new Intent(context, SecurityActivity.class));
                                break;
                            default:
                                break;
                        }
                    }
                }
                return true;
            }
            case 13: {
                JourneyDetailsPreferenceCategory category = (JourneyDetailsPreferenceCategory) target;
                // The preference is only logged; the emitted signal carries no data, so
                // subscribers of eventSubject cannot tell which preference fired.
                tm.a_2.a("Preference clicked: %s", preference);
                SubjectSignals.signal(category.eventSubject);
                return true;
            }
            default: {
                SettingsFragment settingsFragment = (SettingsFragment) target;
                return settingsFragment.handlePreferenceClick(preference);
            }
        }
    }

    @Override
    public void e(Object obj) {
        // Kinds 11 and 25 render UI state; any other kind is treated as the ol.l_2 action of kind
        // 28.
        switch (kind) {
            case 11: {
                ProfileFragment fragment = (ProfileFragment) target;
                ProfileUiData profileUiData =
                        (ProfileUiData) obj;
                // The binding exposes its views through generic fields (extra, quaternary,
                // tertiary, secondary), so each one is cast to the view type used here.
                PayloadSyncer payloadSyncer = fragment.binding;
                ((TextView) payloadSyncer.extra).setText(
                        profileUiData.displayName);
                PayloadSyncer binding = fragment.binding;
                ((AvatarView) binding.quaternary).setAvatar(
                        profileUiData.profilePicture, profileUiData.displayName,
                        true);
                boolean z = profileUiData.showLoggedInUserViews;
                // 0 and 8 are View.VISIBLE and View.GONE, so when showLoggedInUserViews is false
                // the logged-in-only views are removed from layout, not just hidden.
                int visibility = z ? 0 : 8;
                PayloadSyncer payloadSyncer2 = fragment.binding;
                ((TextView) payloadSyncer2.tertiary).setVisibility(visibility);
                PayloadSyncer payloadSyncer3 = fragment.binding;
                ((ConnectTrackerCard) payloadSyncer3.secondary).setVisibility(
                        visibility);
                return;
            }
            case 25: {
                NotificationsSettingsFragment fragment2 = (NotificationsSettingsFragment) target;
                NotificationSettingsUiData notificationSettingsUiData = (NotificationSettingsUiData) obj;
                NotificationState notificationState =
                        notificationSettingsUiData.state;
                // Loading shows the host's progress UI and Loaded hides it; any other state leaves
                // progress unchanged, yet settingsList is still pushed to the adapter afterwards.
                if (notificationState instanceof NotificationState.Loading) {
                    // The result of c5() is null-checked before use, and the cast assumes the host
                    // is a BasePreferenceActivity.
                    BasePreferenceActivity basePreferenceActivity = (BasePreferenceActivity) fragment2.c5();
                    if (basePreferenceActivity != null) {
                        basePreferenceActivity.showProgress();
                    }
                } else if (notificationState instanceof NotificationState.Loaded) {
                    BasePreferenceActivity basePreferenceActivity2 = (BasePreferenceActivity) fragment2.c5();
                    if (basePreferenceActivity2 != null) {
                        basePreferenceActivity2.hideProgress();
                    }
                }
                ((NotificationSettingsAdapter) fragment2.notificationsSettingsAdapter.getValue()).u(notificationSettingsUiData.settingsList);
                return;
            }
            default: {
                ol.l_2 action = (ol.l_2) target;
                // Null values are dropped, so the action only ever receives non-null objects.
                if (obj != null) {
                    action.invoke(obj);
                }
                return;
            }
        }
    }

    @Override
    public void b(l_2 emitter) {
        // Kind 7 attaches the emitter to the debug radio group; every other kind runs
        // SessionManager2 logout cleanup and then calls a() on the emitter.
        switch (kind) {
            case 7: {
                DebugMenuFragment debugMenuFragment = (DebugMenuFragment) target;
                DispatchTask dispatchTask = debugMenuFragment.binding;
                ((RadioGroup) dispatchTask.secondary).setOnCheckedChangeListener(new EndpointSelectListener(debugMenuFragment, emitter));
                return;
            }
            default: {
                SessionManager2 sessionManager2 = (SessionManager2) target;
                // ShortcutManager exists from API 25, so dynamic shortcuts are removed and the ids
                // in ExcludedIds.excludedIds disabled only on those versions.
                if (Build.VERSION.SDK_INT >= 25) {
                    Context context = sessionManager2.context;
                    ShortcutManager shortcutManager =
                            context.getSystemService(ShortcutManager.class);
                    shortcutManager.removeAllDynamicShortcuts();
                    shortcutManager.disableShortcuts(ExcludedIds.excludedIds);
                }
                // The storage cache is cleared unconditionally, before the Facebook logout
                // attempt.
                sessionManager2.storage.cache.clear();
                // A failing Facebook logout is logged and swallowed, so it cannot keep the emitter
                // call below from running.
                try {
                    com.facebook.login.h_2.a().d();
                } catch (Exception e) {
                    tm.a_2.c(v4.b_2.a(e, android.support.v4.media.b_2.a(
                            "Error logging out facebook: ")));
                }
                ((ObservableCreate.CreateEmitter) emitter).a();
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Kind 9 is handled explicitly, and every other kind is cast to NewTeamChallengeFragment.
        // Both return false, so the click is not reported as consumed.
        switch (kind) {
            case 9: {
                NewIndividualChallengeFragment newIndividualChallengeFragment = (NewIndividualChallengeFragment) target;
                int itemId = menuItem.getItemId();
                // action_leave and action_view_trackers each fire one subject; any other item id
                // does nothing.
                if (itemId != R.id.action_leave) {
                    if (itemId == R.id.action_view_trackers) {
                        SubjectSignals.signal(newIndividualChallengeFragment.connectTrackerClicks);
                    }
                } else {
                    SubjectSignals.signal(newIndividualChallengeFragment.dataSubject);
                }
                return false;
            }
            default: {
                NewTeamChallengeFragment newTeamChallengeFragment = (NewTeamChallengeFragment) target;
                int itemId = menuItem.getItemId();
                // In this variant, action_leave signals resumeEvents and action_view_trackers
                // signals joinClicks.
                if (itemId != R.id.action_leave) {
                    if (itemId == R.id.action_view_trackers) {
                        SubjectSignals.signal(newTeamChallengeFragment.joinClicks);
                    }
                } else {
                    SubjectSignals.signal(newTeamChallengeFragment.resumeEvents);
                }
                return false;
            }
        }
    }

    @Override
    public void c() {
        // Branches exist for kinds 6, 16, 17, 23 and 24; everything else is cast to
        // UserProfileFragment, the kind 26 target.
        switch (kind) {
            case 6: {
                ChallengeFragment challengeFragment = (ChallengeFragment) target;
                SubjectSignals.signal(challengeFragment.joinClicks);
                return;
            }
            case 16: {
                Activity dapChangeHabitActivity = (DapChangeHabitActivity) target;
                // 0 is Activity.RESULT_CANCELED, so the launching screen receives a cancelled
                // result before this activity closes.
                dapChangeHabitActivity.setResult(0);
                dapChangeHabitActivity.finish();
                return;
            }
            case 17: {
                ActionPlanCompletedFragment completedFragment = (ActionPlanCompletedFragment) target;
                // actionPlan is read again after loadActionPlan returns, so the event label uses
                // the field's value at that point.
                completedFragment.loadActionPlan(completedFragment.actionPlan);
                EventCategory eventCategory =
                        EventCategory.ACTION_PLAN;
                completedFragment.trackEventWithLabel(eventCategory,
                        EventAction.LEAVE_PAGE_SETTINGS,
                        completedFragment.actionPlan.getId());
                return;
            }
            case 23: {
                UnitsFragment unitsFragment = (UnitsFragment) target;
                UnitsPresenter unitsPresenter = unitsFragment.getPresenter();
                // The request is chained through h with ioScheduler and m with uiScheduler; k then
                // receives a profile consumer (code 1) and a result consumer (code 4).
                lk.b_2 disposable = unitsPresenter.profileRepository.getUserProfile()
                        .h(unitsPresenter.ioScheduler)
                        .m(unitsPresenter.uiScheduler)
                        .k(new UnitsProfileConsumer(unitsPresenter, 1), new UnitsResultConsumer(unitsPresenter, 4));
                // The returned disposable goes to the presenter's disposables through b, so it
                // stays grouped with the presenter's other subscriptions.
                unitsPresenter.disposables.b(disposable);
                return;
            }
            case 24: {
                Activity activity = (FragmentActivity) target;
                // The logout activity is started with false; this activity is not finished here.
                activity.startActivity(LogoutActivity.newIntent(activity, false));
                return;
            }
            default: {
                UserProfileFragment userProfileFragment = (UserProfileFragment) target;
                // unfollowUser runs before tracking. The label is the user id as a string, e.g. id
                // 42 becomes "42".
                userProfileFragment.unfollowUser();
                userProfileFragment.trackEventWithLabel(EventCategory.SOCIAL,
                        EventAction.RELATIONS_IGNORE_FOLLOW_REQUEST,
                        String.valueOf(userProfileFragment.user.getId()));
                return;
            }
        }
    }

    @Override
    public void d() {
        // There is no switch here: target is cast to LogoutActivity whatever the kind, matching an
        // instance built by the LogoutActivity constructor.
        LogoutActivity logoutActivity = (LogoutActivity) target;
        UiBindingHolder preferences =
                logoutActivity.fteTrackerConnectionPreferences;
        // Stored preferences are cleared before navigation. EntryPointActivity is then launched
        // with true, and this activity is finished so that it leaves the back stack.
        preferences.clearStored();
        logoutActivity.startActivity(EntryPointActivity.Companion.newIntent(logoutActivity, true));
        logoutActivity.finish();
    }

    public final void startSplashExit(final SplashScreenViewProvider splashScreenVw) {
        // Like d(), this method casts target without checking kind and expects an instance built
        // from an EntryPointActivity.
        Activity entryPointActivity = (EntryPointActivity) target;
        final Context applicationContext = entryPointActivity.getApplicationContext();
        final Animation loadAnimation =
                AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out);
        // A duration of 300 ms is set in code, overriding whatever duration fade_out declares, and
        // SplashAnimationListener receives the splash provider.
        loadAnimation.setDuration(300L);
        loadAnimation.setAnimationListener(new SplashAnimationListener(splashScreenVw));
        // setAnimation attaches the fade to the view returned by splashScreenVw.a() rather than
        // starting it through startAnimation.
        splashScreenVw.a().setAnimation(loadAnimation);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, leaves
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...) to
        // satisfy flow analysis.
        throw (T) thrown;
    }
}
