/*
 * Reacts to results from the profile presenter's Rx requests, and the kind given at construction
 * picks the handler. Kind 0 handles a location lookup and, when it succeeds, sends the coordinates
 * with kinds 6 and 7 subscribed to the reply. Kinds 1, 3 and 6 handle a fetched profile, a saved
 * profile and a saved location. Kinds 2, 4, 5 and any other handle errors from loading, saving,
 * picture upload and location saving. Every view call checks for a null view, so a result that
 * arrives after the view is gone still updates stored state but shows nothing.
 */
package app.profile2;

import app.layouts.LocationFailure;
import logging.Logger;
import app.mvp.BasePresenter;
import app.model.SessionManager;

import com.allianz.wellness.R;
import com.lorriro.location.UserLocationResult;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.rest.model.datapoints.metrics.location.Location;
import com.lorriro.rest.model.me.UserHeight;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.me.units.UserCalteTro;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileResultConsumer implements Consumer {
    /**
     * Values 0 to 6 each have a case, and any other value falls to the location save error
     * handler.
     */
    public final int kind;
    public final ProfilePresenter presenter;

    public ProfileResultConsumer(ProfilePresenter profilePresenter, int i) {
        this.kind = i;
        this.presenter = profilePresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // z is only used by the profile display case, where it holds whether the email may be
        // changed, starting from true.
        boolean z = true;
        switch (this.kind) {
            case 0:
                ProfilePresenter profilePresenter = this.presenter;
                UserLocationResult userLocationResult = (UserLocationResult) obj;
                Intrinsics.checkNotNullParameter(profilePresenter, "this$0");
                UserLocationResult.LocationStatusEnum locationStatusEnum = userLocationResult.getStatus();
                // Statuses other than the four handled here are ignored.
                switch (locationStatusEnum) {
                    case LOCATION_SUCCESS:
                        Location location = userLocationResult.getLocation();
                        // A success status is expected to carry a location, and this throws when
                        // it does not.
                        Intrinsics.checkNotNull(location);
                        Single<UserProfile> observeOn = profilePresenter.userService.updateLocation(location.getLat(), location.getLon()).subscribeOn(profilePresenter.subscribeScheduler).observeOn(profilePresenter.observeScheduler);
                        // The reply to the location update goes to kind 6 on success and kind 7 on
                        // error.
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ProfileResultConsumer(profilePresenter, 6), new ProfileResultConsumer(profilePresenter, 7));
                        observeOn.subscribe(observer);
                        profilePresenter.addSubscription(observer);
                        return;
                    // Loading is hidden before the failure is passed to the view, so the view can
                    // ask the user to resolve the settings problem without a spinner on top.
                    case SETTINGS_ERROR:
                        ProfilePresenter.ProfileView profileView4 = profilePresenter.view;
                        if (profileView4 != null) {
                            profileView4.hideLoading();
                        }
                        ProfilePresenter.ProfileView profileView5 = profilePresenter.view;
                        if (profileView5 != null) {
                            LocationFailure resolutionFailure = userLocationResult.getFailure();
                            Intrinsics.checkNotNull(resolutionFailure);
                            profileView5.onResolutionRequired(resolutionFailure);
                            return;
                        }
                        return;
                    case LOCATION_ERROR:
                        ProfilePresenter.ProfileView profileView2 = profilePresenter.view;
                        if (profileView2 != null) {
                            profileView2.hideLoading();
                        }
                        ProfilePresenter.ProfileView profileView3 = profilePresenter.view;
                        if (profileView3 != null) {
                            profileView3.showQueryLimitError();
                            return;
                        }
                        return;
                    // Only loading is shown here. The spinner stays until a later status or the
                    // location save reply hides it.
                    case IN_PROGRESS:
                        ProfilePresenter.ProfileView profileView = profilePresenter.view;
                        if (profileView != null) {
                            profileView.showLoading();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 1:
                ProfilePresenter profilePresenter2 = this.presenter;
                UserProfile userProfile = (UserProfile) obj;
                Intrinsics.checkNotNullParameter(profilePresenter2, "this$0");
                Logger.info("Successfully retrieved user details");
                SessionManager sessionManager = profilePresenter2.sessionManager;
                Intrinsics.checkNotNullExpressionValue(userProfile, "userProfile");
                // The profile is stored both in the session and on the presenter before the view
                // is updated, so later saves can fall back to it even when no view is attached.
                sessionManager.saveProfile(userProfile);
                profilePresenter2.profile = userProfile;
                ProfilePresenter.ProfileView profileView6 = profilePresenter2.view;
                if (profileView6 != null) {
                    profileView6.showProfile(userProfile);
                }
                ProfilePresenter.ProfileView profileView7 = profilePresenter2.view;
                if (profileView7 != null) {
                    profileView7.showGender(userProfile.getGender());
                    profileView7.updateAvatar(userProfile.getLargeAvatarUrl(), userProfile.getDisplayName());
                    String email = userProfile.getEmail();
                    // Email changes stay allowed unless the remote config says otherwise
                    ConfigModel configModel = profilePresenter2.modelManager.localeSettings.getServerConfig().localConfig.model;
                    if (configModel != null) {
                        com.lorriro.remoteconfig.lorriro.UserProfile userProfile2 = configModel.getUserProfile();
                        if (userProfile2 != null) {
                            z = userProfile2.getAllowChangeEmail();
                        }
                    }
                    profileView7.showEmail(email, z);
                    profileView7.showFirstName(userProfile.getFirstName());
                    profileView7.showLastName(userProfile.getLastName());
                    profileView7.showDisplayName(userProfile.getDisplayName());
                    profileView7.showBirthday(userProfile.getBirthday());
                    profileView7.showLocation(userProfile.getLocation());
                }
                // The height is read once here and passed along, so the deferred units request
                // shows the height as it was when the profile arrived.
                float height = userProfile.getHeight();
                UserCalteTro userCalteTro = (UserCalteTro) profilePresenter2.unitsHolder.getObject();
                // Units are fetched only when nothing is cached. HeightUnitsConsumer then caches
                // them and shows the height, and a failed fetch is only logged, so the height is
                // not shown.
                if (userCalteTro == null) {
                    Single<UserCalteTro> observeOn2 = profilePresenter2.userService.getUserUnits().subscribeOn(profilePresenter2.subscribeScheduler).observeOn(profilePresenter2.observeScheduler);
                    ConsumerSingleObserver observer2 = new ConsumerSingleObserver<>(new HeightUnitsConsumer(profilePresenter2, height), e -> Logger.error(e, "Failed to retrieve user units"));
                    observeOn2.subscribe(observer2);
                    profilePresenter2.addSubscription(observer2);
                } else {
                    ProfilePresenter.ProfileView profileView8 = profilePresenter2.view;
                    if (profileView8 != null) {
                        profileView8.showHeight(userCalteTro.getHeightUnit(), new UserHeight(height));
                    }
                }
                // Loading is hidden right away, even when the units request above is still
                // pending.
                ProfilePresenter.ProfileView profileView9 = profilePresenter2.view;
                if (profileView9 != null) {
                    profileView9.hideLoading();
                    return;
                }
                return;
            // A failed profile load opens an error dialog and then hides loading.
            case 2:
                BasePresenter basePresenter = this.presenter;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                Logger.error(th, "Failed to retrieve user details");
                ProfilePresenter.ProfileView profileView10 = (ProfilePresenter.ProfileView) basePresenter.view;
                if (profileView10 != null) {
                    Intrinsics.checkNotNullExpressionValue(th, "throwable");
                    profileView10.showErrorDialog(th);
                }
                ProfilePresenter.ProfileView profileView11 = (ProfilePresenter.ProfileView) basePresenter.view;
                if (profileView11 != null) {
                    profileView11.hideLoading();
                    return;
                }
                return;
            // A saved profile goes to the session only. Unlike the load and location cases, the
            // presenter's profile field is not replaced.
            case 3:
                ProfilePresenter profilePresenter3 = this.presenter;
                UserProfile userProfile3 = (UserProfile) obj;
                Intrinsics.checkNotNullParameter(profilePresenter3, "this$0");
                Logger.info("Successfully updated user profile");
                ProfilePresenter.ProfileView profileView12 = profilePresenter3.view;
                if (profileView12 != null) {
                    profileView12.hideLoading();
                }
                SessionManager sessionManager2 = profilePresenter3.sessionManager;
                Intrinsics.checkNotNullExpressionValue(userProfile3, "userProfile");
                sessionManager2.saveProfile(userProfile3);
                ProfilePresenter.ProfileView profileView13 = profilePresenter3.view;
                if (profileView13 != null) {
                    profileView13.onProfileSaved();
                    return;
                }
                return;
            // A failed profile update hides loading, then opens an error dialog.
            case 4:
                BasePresenter basePresenter2 = this.presenter;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(basePresenter2, "this$0");
                Logger.error(th2, "Failed to update user profile");
                ProfilePresenter.ProfileView profileView14 = (ProfilePresenter.ProfileView) basePresenter2.view;
                if (profileView14 != null) {
                    profileView14.hideLoading();
                }
                ProfilePresenter.ProfileView profileView15 = (ProfilePresenter.ProfileView) basePresenter2.view;
                if (profileView15 != null) {
                    Intrinsics.checkNotNullExpressionValue(th2, "throwable");
                    profileView15.showErrorDialog(th2);
                    return;
                }
                return;
            // Loading is not hidden here, because the upload chain's doOnError already hides it
            // before this consumer runs.
            case 5:
                BasePresenter basePresenter3 = this.presenter;
                Throwable th3 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(basePresenter3, "this$0");
                Logger.error(th3, "Failed to update profile picture");
                ProfilePresenter.ProfileView profileView16 = (ProfilePresenter.ProfileView) basePresenter3.view;
                if (profileView16 != null) {
                    Intrinsics.checkNotNullExpressionValue(th3, "throwable");
                    profileView16.showErrorDialog(th3);
                    return;
                }
                return;
            // A saved location replaces the stored profile both in the session and on the
            // presenter, shows a confirmation, then shows the new location.
            case 6:
                ProfilePresenter profilePresenter4 = this.presenter;
                UserProfile userProfile4 = (UserProfile) obj;
                Intrinsics.checkNotNullParameter(profilePresenter4, "this$0");
                Logger.info("Successfully updated user location");
                SessionManager sessionManager3 = profilePresenter4.sessionManager;
                Intrinsics.checkNotNullExpressionValue(userProfile4, "userProfile");
                sessionManager3.saveProfile(userProfile4);
                ProfilePresenter.ProfileView profileView17 = profilePresenter4.view;
                if (profileView17 != null) {
                    profileView17.hideLoading();
                }
                ProfilePresenter.ProfileView profileView18 = profilePresenter4.view;
                if (profileView18 != null) {
                    profileView18.showMessage(R.string.location_updated_prompt);
                }
                profilePresenter4.profile = userProfile4;
                ProfilePresenter.ProfileView profileView19 = profilePresenter4.view;
                if (profileView19 != null) {
                    profileView19.showLocation(userProfile4.getLocation());
                    return;
                }
                return;
            // Handles kind 7 and any other value. Location save errors use showError, not the
            // dialog used by the other error cases.
            default:
                BasePresenter basePresenter4 = this.presenter;
                Throwable th4 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(basePresenter4, "this$0");
                Logger.error(th4, "Failed to save user location");
                ProfilePresenter.ProfileView profileView20 = (ProfilePresenter.ProfileView) basePresenter4.view;
                if (profileView20 != null) {
                    profileView20.hideLoading();
                }
                ProfilePresenter.ProfileView profileView21 = (ProfilePresenter.ProfileView) basePresenter4.view;
                if (profileView21 != null) {
                    Intrinsics.checkNotNullExpressionValue(th4, "throwable");
                    profileView21.showError(th4);
                    return;
                }
                return;
        }
    }
}
