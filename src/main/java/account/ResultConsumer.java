/*
 * Handles the results of the password-change, privacy-update and profile-load requests for a
 * PasswordChangePresenter, with one Consumer class serving all of them and the int index picking
 * the behaviour. Indices 0, 2, 3 and 5 take success values: a new AccessToken, the chosen hidden
 * flag, an updated UserProfile and a loaded UserProfile. Index 1, index 4 and any other index take
 * a Throwable, which they log and show. Index 2 starts the privacy update itself and wires new
 * instances with indices 3 and 4 as its success and error handlers, so a toggle flows from 2 to 3
 * or 4.
 */
package account;

import com.lorriro.rest.model.auth.AccessToken;
import com.lorriro.rest.model.me.UpdateUserProfileRequest;
import com.lorriro.rest.model.me.UserProfile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import logging.Logger;

import app.mvp.BasePresenter;

import io.reactivex.Single;

import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class ResultConsumer implements Consumer {
    /**
     * Selects the branch in accept and is fixed at construction, so each instance handles one kind
     * of result.
     */
    public final int index;
    /**
     * Presenter whose view, token store, REST client and schedulers the branches use; every branch
     * checks it for null before touching it.
     */
    public final PasswordChangePresenter owner;

    public ResultConsumer(PasswordChangePresenter passwordChangePresenter, int index) {
        this.index = index;
        // The switch has only a default arm, so every index stores the presenter the same way,
        // including indices that accept has no case for.
        switch (index) {
            default:
                this.owner = passwordChangePresenter;
                return;
        }
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // A value of the wrong type for the chosen index fails with ClassCastException at the cast
        // in its branch.
        switch (this.index) {
            case 0:
                PasswordChangePresenter passwordChangePresenter = this.owner;
                AccessToken accessToken = (AccessToken) obj;
                // checkNotNullParameter throws NullPointerException if the presenter is null,
                // before any logging or UI work is done.
                Intrinsics.checkNotNullParameter(passwordChangePresenter, "this$0");
                Logger.info("Successfully changed user password");
                // The new token is stored before any view call, so it is kept even when no view is
                // attached.
                passwordChangePresenter.userAuth.setAccessToken(accessToken);
                PasswordChangePresenter.PasswordChangeView passwordChangeView = passwordChangePresenter.view;
                // The view is read afresh and null-checked before each call; with no view, both
                // onCancel and hideLoading are skipped but the token is still saved.
                if (passwordChangeView != null) {
                    passwordChangeView.onCancel();
                }
                PasswordChangePresenter.PasswordChangeView changedView = passwordChangePresenter.view;
                if (changedView != null) {
                    changedView.hideLoading();
                    return;
                }
                return;
            case 1:
                BasePresenter passwordFailurePresenter = this.owner;
                Throwable passwordError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(passwordFailurePresenter, "this$0");
                Logger.error(passwordError, "Failed to change user password");
                // The view field is declared on BasePresenter, so it is cast back to
                // PasswordChangeView before use.
                PasswordChangePresenter.PasswordChangeView passwordFailureView = (PasswordChangePresenter.PasswordChangeView) passwordFailurePresenter.view;
                if (passwordFailureView != null) {
                    passwordFailureView.onCancel();
                }
                PasswordChangePresenter.PasswordChangeView passwordErrorView = (PasswordChangePresenter.PasswordChangeView) passwordFailurePresenter.view;
                if (passwordErrorView != null) {
                    // Throws NullPointerException on a null error, so showError is never given
                    // null.
                    Intrinsics.checkNotNullExpressionValue(passwordError, "throwable");
                    passwordErrorView.showError(passwordError);
                    return;
                }
                return;
            case 2:
                PasswordChangePresenter privacyPresenter = this.owner;
                Boolean hiddenValue = (Boolean) obj;
                Intrinsics.checkNotNullParameter(privacyPresenter, "this$0");
                // A null Boolean throws here instead of failing during the unboxing on the next
                // line.
                Intrinsics.checkNotNullExpressionValue(hiddenValue, "it");
                boolean hidden = hiddenValue;
                UpdateUserProfileRequest updateUserProfileRequest = new UpdateUserProfileRequest();
                updateUserProfileRequest.withIsHidden(hidden);
                PasswordChangePresenter.PasswordChangeView privacyLoadingView = privacyPresenter.view;
                if (privacyLoadingView != null) {
                    // The view is told before the request is sent; the matching onCancel comes
                    // later from branch 3 or 4 when the request ends.
                    privacyLoadingView.onSuccess();
                }
                // The request runs on the presenter's passwordRules scheduler, and its result is
                // delivered on confirmRules.
                Single updateSingle = privacyPresenter.restClient.updateUserProfile(updateUserProfileRequest).subscribeOn(privacyPresenter.passwordRules).observeOn(privacyPresenter.confirmRules);
                ResultConsumer successConsumer = new ResultConsumer(privacyPresenter, 3);
                ResultConsumer errorConsumer = new ResultConsumer(privacyPresenter, 4);
                // Results go back to this same class: index 3 on success, index 4 on error.
                ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver(successConsumer, errorConsumer);
                updateSingle.subscribe(consumerSingleObserver);
                // Registering the observer lets the presenter dispose of it along with its other
                // subscriptions; the request is already subscribed, and so in flight, when it is
                // added.
                privacyPresenter.addSubscription(consumerSingleObserver);
                return;
            case 3:
                BasePresenter basePresenter = this.owner;
                UserProfile userProfile = (UserProfile) obj;
                Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                Logger.info("Successfully updated privacy settings");
                PasswordChangePresenter.PasswordChangeView privacyUpdatedView = (PasswordChangePresenter.PasswordChangeView) basePresenter.view;
                if (privacyUpdatedView != null) {
                    // onCancel runs first and showSuccess second; neither runs without a view.
                    privacyUpdatedView.onCancel();
                }
                PasswordChangePresenter.PasswordChangeView privacySuccessView = (PasswordChangePresenter.PasswordChangeView) basePresenter.view;
                if (privacySuccessView != null) {
                    privacySuccessView.showSuccess();
                    return;
                }
                return;
            case 4:
                BasePresenter updateFailurePresenter = this.owner;
                Throwable updateError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(updateFailurePresenter, "this$0");
                Logger.error(updateError, "Failed to change privacy settings");
                PasswordChangePresenter.PasswordChangeView updateFailureView = (PasswordChangePresenter.PasswordChangeView) updateFailurePresenter.view;
                if (updateFailureView != null) {
                    updateFailureView.onCancel();
                }
                PasswordChangePresenter.PasswordChangeView updateErrorView = (PasswordChangePresenter.PasswordChangeView) updateFailurePresenter.view;
                if (updateErrorView != null) {
                    Intrinsics.checkNotNullExpressionValue(updateError, "throwable");
                    updateErrorView.showError(updateError);
                    return;
                }
                return;
            case 5:
                BasePresenter profilePresenter = this.owner;
                UserProfile loadedProfile = (UserProfile) obj;
                Intrinsics.checkNotNullParameter(profilePresenter, "this$0");
                Logger.info("Successfully got profile details");
                PasswordChangePresenter.PasswordChangeView switchView = (PasswordChangePresenter.PasswordChangeView) profilePresenter.view;
                if (switchView != null) {
                    // The switch is set from the profile's hidden flag before onCancel ends the
                    // loading state.
                    switchView.setSwitchState(loadedProfile.isHidden());
                }
                PasswordChangePresenter.PasswordChangeView profileLoadedView = (PasswordChangePresenter.PasswordChangeView) profilePresenter.view;
                if (profileLoadedView != null) {
                    profileLoadedView.onCancel();
                    return;
                }
                return;
            default:
                // Reached for index 6 and for any index outside 0 to 5; it reports the error just
                // as branch 4 does, with the same log text.
                BasePresenter loadFailurePresenter = this.owner;
                Throwable loadError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(loadFailurePresenter, "this$0");
                Logger.error(loadError, "Failed to change privacy settings");
                PasswordChangePresenter.PasswordChangeView loadFailureView = (PasswordChangePresenter.PasswordChangeView) loadFailurePresenter.view;
                if (loadFailureView != null) {
                    loadFailureView.onCancel();
                }
                PasswordChangePresenter.PasswordChangeView loadErrorView = (PasswordChangePresenter.PasswordChangeView) loadFailurePresenter.view;
                if (loadErrorView != null) {
                    Intrinsics.checkNotNullExpressionValue(loadError, "throwable");
                    loadErrorView.showError(loadError);
                    return;
                }
                return;
        }
    }
}
