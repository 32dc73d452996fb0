/*
 * Runs after a profile picture upload succeeds: it logs the success, then starts the profile
 * update together with the journey details request.
 */
package app.profile2;

import logging.Logger;

import com.lorriro.rest.model.me.UpdateUserProfileRequest;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import kotlin.jvm.internal.Intrinsics;

public final class ProfilePictureUploadAction implements Action {
    public final Completable medicationRequest;
    public final ProfilePresenter presenter;
    public final UpdateUserProfileRequest request;

    /**
     * Holds the request and the details Completable until the upload finishes, so the profile is
     * only saved after the picture has been accepted.
     */
    public ProfilePictureUploadAction(ProfilePresenter profilePresenter, UpdateUserProfileRequest updateUserProfileRequest, Completable completable) {
        this.presenter = profilePresenter;
        this.request = updateUserProfileRequest;
        this.medicationRequest = completable;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        ProfilePresenter profilePresenter = this.presenter;
        UpdateUserProfileRequest updateUserProfileRequest = this.request;
        Completable completable = this.medicationRequest;
        // All three captured values are checked when run is called, and a null one throws before
        // the profile update starts.
        Intrinsics.checkNotNullParameter(profilePresenter, "this$0");
        Intrinsics.checkNotNullParameter(updateUserProfileRequest, "$request");
        Intrinsics.checkNotNullParameter(completable, "$medicationSaveRequest");
        Logger.info("Successfully updated profile picture");
        // The presenter receives the same request object built before the upload, so field edits
        // made in the meantime are not included.
        profilePresenter.updateUserProfileWithMedication(updateUserProfileRequest, completable);
    }
}
