/*
 * Shows one user's profile. onCreate takes the username from the "username" extra, or else from
 * the last path segment of the intent data, and then calls loadUser. loadUser builds the User
 * straight from the stored session profile when the usernames match. Otherwise it fetches the user
 * from UserService on the io scheduler and hands the result to UserDetailsCallback on the main
 * thread. showProfileFragment puts a new UserProfileFragment in the container, and that fragment
 * reads the user back through getShownUser. loadUser relies on the repository and schedulers that
 * injectComponent assigns.
 */
package com.lorriro.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import api.ErrorResultFunction;
import api.SchedulerProvider;
import api.UserService;

import app.base3.BaseToolbarActivity;
import app.changetarget.ui.PathJoiner;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import dagger.internal.DoubleCheck;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.user.User;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.ArrayList;

import userrelations.UserDetailsCallback;

public class UserProfileActivity extends BaseToolbarActivity implements UserProfileFragment.ProfileHost {
    public static final int RESULT_DEFAULT = 0;
    /** The request code lists open a profile with (RESULT_FIRST_USER when a relation changed). */
    public static final int REQUEST_CODE = 777;

    /**
     * Network work subscribes on ioScheduler and is observed on mainScheduler, so the callbacks
     * may touch views.
     */
    public Scheduler mainScheduler;
    public Scheduler ioScheduler;
    public UserService repository;

    /**
     * Null until loadUser either builds it from the stored profile or the fetch delivers it; the
     * fragment reads it without a null check.
     */
    public User user;
    public String username;
    /**
     * Set by onProfileChanged and never cleared, so one change anywhere in this screen's life
     * makes back return RESULT_FIRST_USER.
     */
    public boolean profileChanged;

    @Override
    public String getScreenName() {
        // Only the extra is used here, not the intent data, so a profile opened from a data URI
        // reports plain "UserProfile". An extra such as "u1" is joined with "/" onto
        // "UserProfile".
        String extra = null;
        final ArrayList<String> params = new ArrayList<>();
        final Intent intent = getIntent();
        if (intent != null) {
            extra = intent.getStringExtra("username");
        }
        if (!TextUtils.isEmpty(extra)) {
            params.add(extra);
        }

        String screenName = "UserProfile";
        for (String s : params) {
            screenName = PathJoiner.join(screenName, "/", s);
        }
        return screenName;
    }

    @Override
    public void injectComponent(final AppComponent component) {
        final AppComponentImpl appComponent = (AppComponentImpl)component;
        setModelManager(appComponent.infoStoreProvider.get());
        setManagerAnalytics(DoubleCheck.lazy(appComponent.managerAnalyticsProvider));
        setLoginManager(appComponent.sessionManager());
        repository = appComponent.userServiceProvider.get();
        mainScheduler = AndroidSchedulers.mainThread();
        ioScheduler = SchedulerProvider.provideInstance();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setupLayout();

        // Get user name via Extra or from the intent.
        Intent intent = getIntent();
        username = intent != null ? intent.getStringExtra("username") : null;
        if (TextUtils.isEmpty(username)) {
           // If there is no data or no last segment, username stays null and loadUser shows the
           // not-found message instead of sending a request.
           username = intent != null && intent.getData() != null ? intent.getData().getLastPathSegment() : null;
        }
        // true hides the content until the fragment is shown.
        loadUser(true);
    }

    @Override
    public void onProfileChanged() {
        profileChanged = true;
        // No spinner here, because the fragment has already swapped its actions for its own
        // progress bar in refreshProfile.
        loadUser(false);
    }

    @Override
    public User getShownUser() {
        return user;
    }

    @Override
    public void onBackPressed() {
        if (profileChanged) {
            // The original intent is returned so the caller can still read its "username" extra.
            setResult(RESULT_FIRST_USER, getIntent());
        }
        super.onBackPressed();
    }

    public final void loadUser(final boolean showLoadingSpinner) {
        if (showLoadingSpinner) {
            showContent(false);
        }
        // Nothing is shown and no request is made, so with the spinner requested the content stays
        // hidden behind the message.
        if (TextUtils.isEmpty(username)) {
            UiUtils.showMessageText(this, getString(R.string.not_found, getString(R.string.user)));
            return;
        }
        // Quick retrieving of user profile info.
        final UserProfile profile = getLoginManager().getStoredProfile();
        // String.equals is case-sensitive, so "U1" against a stored "u1" still goes to the
        // network.
        if (profile.getUsername().equals(username)) {
            user = new User(profile);
            showProfileFragment();
            return;
        }

        final CompositeDisposable disposable = this.disposable;
        // Errors first reach ErrorResultFunction, and SingleResumeNext continues with whatever
        // Single that function returns.
        final Single single = new SingleResumeNext<>(repository.api.getUser(username),
                new ErrorResultFunction(repository, 3))
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler);
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
            new UserDetailsCallback(this, 0),
            new UserDetailsCallback(this, 1));
        single.subscribe(observer);
        // The observer joins the activity's disposable so the request is disposed together with
        // its other subscriptions.
        disposable.add(observer);
    }

    public final void showProfileFragment() {
        showContent(true);
        // A new fragment is built on every call, so each reload reads getShownUser() afresh.
        final Fragment contentFragment = new UserProfileFragment();
        contentFragment.setRetainInstance(true);

        final String backStackName = UserProfileFragment.TAG;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // The tag is only a lookup tag: nothing is added to the back stack, so back leaves the
        // activity rather than stepping through earlier reloads.
        ft.replace(R.id.container, contentFragment, backStackName);
        ft.commit();
    }

    /**
     * The counterpart of the extra lookup in onCreate and getScreenName; both read the same
     * "username" key.
     */
    public static Intent createIntent(final Context context, final String username) {
        final Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("username", username);
        return intent;
    }
}
