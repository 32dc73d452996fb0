/*
 * Handles clicks in the profile screen's dialogs, and the kind given to the constructor picks the
 * behaviour. Kind 0 checks the fragment's edited fields and journey details. It then builds an
 * UpdateUserProfileRequest and a Completable for the journey-specific data, and either uploads a
 * pending avatar first, with the profile update chained after it through
 * ProfilePictureUploadAction, or hands both straight to the presenter. Any other kind treats the
 * clicked item as a picture source: it opens the gallery or the camera with a temporary output
 * file, then dismisses the dialog. It reads and writes the fragment's fields directly.
 */
package app.profile2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import api.ErrorResultFunction;
import api.UserService;

import logging.Logger;
import app.metrics.DateTimeFormatting;
import app.metrics.IoNetworkUtils;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.configuration.enums.BuildType;
import com.lorriro.feature.settings.profile.details.JourneyDetailsPreferenceCategory;
import com.lorriro.rest.model.me.DiabetesInfo;
import com.lorriro.rest.model.me.SmokingInfo;
import com.lorriro.rest.model.me.StressInfo;
import com.lorriro.rest.model.me.UpdateUserProfileRequest;
import com.lorriro.rest.model.me.UserProfile;

import event.PhotoReadyEvent;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

import java.io.File;
import java.util.Date;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ProfileDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means save the profile, and any other value means handle a
     * picture source choice.
     */
    public final int kind;
    public final ProfileDetailsFragment fragment;

    /**
     * The which argument i is only used by the picture source branch. The save branch ignores
     * which button was pressed.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            // The checks run in a fixed order and stop at the first failure, so the user sees one
            // message at a time: email, email format, first name, last name, display name, then
            // journey details. The flag z records whether all of them passed.
            case 0:
                ProfileDetailsFragment profileDetailsFragment = this.fragment;
                int i2 = ProfileDetailsFragment.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(profileDetailsFragment, "this$0");
                boolean z;
                String str = profileDetailsFragment.email;
                // isBlank also rejects text made only of whitespace, so an email of "   " is
                // reported as a missing field rather than as a bad format.
                boolean z3 = str == null || StringsKt.isBlank(str);
                if (z3) {
                    FragmentActivity activity = profileDetailsFragment.getActivity();
                    if (activity != null) {
                        String string = profileDetailsFragment.getString(R.string.error_field_required, profileDetailsFragment.getString(R.string.email));
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_field_required, getString(R.string.email))");
                        UiUtils.showMessage(activity, string);
                    }
                    z = false;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(profileDetailsFragment.email).matches()) {
                    FragmentActivity activity2 = profileDetailsFragment.getActivity();
                    if (activity2 != null) {
                        String string2 = profileDetailsFragment.getString(R.string.email_error);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.email_error)");
                        UiUtils.showMessage(activity2, string2);
                    }
                    z = false;
                } else if (TextUtils.isEmpty(profileDetailsFragment.firstName)) {
                    FragmentActivity activity3 = profileDetailsFragment.getActivity();
                    if (activity3 != null) {
                        String string3 = profileDetailsFragment.getString(R.string.error_field_required, profileDetailsFragment.getString(R.string.first_name));
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.error_field_required, getString(R.string.first_name))");
                        UiUtils.showMessage(activity3, string3);
                    }
                    z = false;
                } else if (TextUtils.isEmpty(profileDetailsFragment.lastName)) {
                    FragmentActivity activity4 = profileDetailsFragment.getActivity();
                    if (activity4 != null) {
                        String string4 = profileDetailsFragment.getString(R.string.error_field_required, profileDetailsFragment.getString(R.string.last_name));
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.error_field_required, getString(R.string.last_name))");
                        UiUtils.showMessage(activity4, string4);
                    }
                    z = false;
                } else if (TextUtils.isEmpty(profileDetailsFragment.displayName)) {
                    FragmentActivity activity5 = profileDetailsFragment.getActivity();
                    if (activity5 != null) {
                        String string5 = profileDetailsFragment.getString(R.string.error_field_required, profileDetailsFragment.getString(R.string.display_name));
                        Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.error_field_required, getString(R.string.display_name))");
                        UiUtils.showMessage(activity5, string5);
                    }
                    z = false;
                } else {
                    // When no journey category is present, the journey checks are skipped and the
                    // form counts as valid.
                    JourneyDetailsPreferenceCategory b = profileDetailsFragment.getJourneyCategory();
                    if (b != null) {
                        MedicationPresenter presenter = b.getPresenter();
                        // A changed journey focus needs its matching details before saving
                        boolean z2 = true;
                        // The details are only checked when the focus changed. An unchanged focus
                        // leaves z2 true even if its details are missing, and a null focusId is
                        // also accepted.
                        if (presenter.isJourneyFocusChanged()) {
                            String str2 = presenter.focusId;
                            if (str2 != null) {
                                // The switch dispatches on the focus id's hashCode. Each case then
                                // confirms the match with equals, so a different string with the
                                // same hash falls through as valid.
                                switch (str2.hashCode()) {
                                    case -1721660178:
                                        // Quit smoking needs smokingInfo to be present and also to
                                        // report data. An empty SmokingInfo fails the check just
                                        // like a missing one.
                                        if (str2.equals("quit-smoking")) {
                                            SmokingInfo smoking = presenter.smokingInfo;
                                            if (smoking == null) {
                                                z2 = false;
                                                break;
                                            }
                                            z2 = smoking.hasData();
                                            break;
                                        }
                                        z2 = true;
                                        break;
                                    case -1257574611:
                                        if (str2.equals("pregnancy")) {
                                            // Pregnancy is validated on the due date alone. That
                                            // date travels in the profile request itself, not in a
                                            // separate details call.
                                            if (presenter.dueDate == null) {
                                                z2 = false;
                                                break;
                                            }
                                            z2 = true;
                                            break;
                                        }
                                        z2 = true;
                                        break;
                                    case -550736915:
                                        if (str2.equals("stress-management-v2")) {
                                            if (presenter.stressInfo == null) {
                                                z2 = false;
                                                break;
                                            }
                                            z2 = true;
                                            break;
                                        }
                                        z2 = true;
                                        break;
                                    case -243363325:
                                        // The three diabetes-type focuses share one rule:
                                        // diabetesInfo must not be null.
                                        if (str2.equals("diabetes")) {
                                            if (presenter.diabetesInfo == null) {
                                                z2 = false;
                                                break;
                                            }
                                            z2 = true;
                                            break;
                                        }
                                        z2 = true;
                                        break;
                                    case 144284675:
                                        if (str2.equals("prediabetes-v2")) {
                                            if (presenter.diabetesInfo == null) {
                                                z2 = false;
                                                break;
                                            }
                                            z2 = true;
                                            break;
                                        }
                                        z2 = true;
                                        break;
                                    case 1564537254:
                                        if (str2.equals("prediabetes")) {
                                            if (presenter.diabetesInfo == null) {
                                                z2 = false;
                                                break;
                                            }
                                            z2 = true;
                                            break;
                                        }
                                        z2 = true;
                                        break;
                                    // Focus ids without a rule, or strings that only share a
                                    // listed hash, need no extra details and pass.
                                    default:
                                        z2 = true;
                                        break;
                                }
                            }
                        }
                        // On failure both the journey section and the whole form report it: the
                        // medication view highlights its error, and a general journey message is
                        // shown.
                        if (!z2) {
                            MedicationPresenter.MedicationView medicationView = presenter.view;
                            if (medicationView != null) {
                                medicationView.highlightMedicationError();
                            }
                        }
                        if (!z2) {
                            FragmentActivity activity6 = profileDetailsFragment.getActivity();
                            if (activity6 != null) {
                                String string6 = profileDetailsFragment.getString(R.string.journey_validation_error);
                                Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.journey_validation_error)");
                                UiUtils.showMessage(activity6, string6);
                            }
                            z = false;
                        } else {
                            z = true;
                        }
                    } else {
                        z = true;
                    }
                }
                // Only reached when every check passed. The tracking call below runs either way.
                if (z) {
                    // Each field falls back to the loaded profile when the fragment's edited value
                    // is null. On this path email and the three names are already known to be
                    // non-empty, so only birthday and gender can fall back. Height is always taken
                    // from the fragment as a centimetre string.
                    UpdateUserProfileRequest request = new UpdateUserProfileRequest().withEmail(profileDetailsFragment.email == null ? profileDetailsFragment.userProfile == null ? null : profileDetailsFragment.userProfile.getEmail() : profileDetailsFragment.email).withFirstName(profileDetailsFragment.firstName == null ? profileDetailsFragment.userProfile == null ? null : profileDetailsFragment.userProfile.getFirstName() : profileDetailsFragment.firstName).withLastName(profileDetailsFragment.lastName == null ? profileDetailsFragment.userProfile == null ? null : profileDetailsFragment.userProfile.getLastName() : profileDetailsFragment.lastName).withDisplayName(profileDetailsFragment.displayName == null ? profileDetailsFragment.userProfile == null ? null : profileDetailsFragment.userProfile.getDisplayName() : profileDetailsFragment.displayName).withBirthday(profileDetailsFragment.birthday == null ? profileDetailsFragment.userProfile == null ? null : profileDetailsFragment.userProfile.getBirthday() : profileDetailsFragment.birthday).withGender(profileDetailsFragment.gender == null ? profileDetailsFragment.userProfile == null ? null : profileDetailsFragment.userProfile.getGender() : profileDetailsFragment.gender).withHeight(String.valueOf(profileDetailsFragment.height.getHeightInCm()));
                    JourneyDetailsPreferenceCategory b2 = profileDetailsFragment.getJourneyCategory();
                    // A null journey category sends a null focus and due date rather than omitting
                    // the call.
                    UpdateUserProfileRequest withJourneyFocus = request.withJourneyFocus(b2 == null ? null : b2.getPresenter().focusId);
                    JourneyDetailsPreferenceCategory b3 = profileDetailsFragment.getJourneyCategory();
                    UpdateUserProfileRequest withPregnancyDueDate = withJourneyFocus.withPregnancyDueDate(b3 == null ? null : b3.getPresenter().dueDate);
                    UserProfile userProfile = profileDetailsFragment.userProfile;
                    // The hidden flag is not edited here. It is copied from the loaded profile and
                    // defaults to false when none has loaded.
                    UpdateUserProfileRequest eventData = withPregnancyDueDate.withIsHidden(userProfile == null ? false : userProfile.isHidden());
                    Completable completable;
                    // Builds the extra request that saves the journey-specific details to go with
                    // the profile update. Without a journey category the Completable stays null,
                    // and the null check further down then skips both the upload and the update.
                    JourneyDetailsPreferenceCategory b4 = profileDetailsFragment.getJourneyCategory();
                    if (b4 == null) {
                        completable = null;
                    } else {
                        MedicationPresenter medicationPresenter = b4.getPresenter();
                        String str3 = medicationPresenter.focusId;
                        if (str3 == null) {
                            // With a category but no focus there is nothing extra to save, so an
                            // empty Completable keeps the save path going.
                            completable = CompletableEmpty.INSTANCE;
                        } else {
                            switch (str3) {
                                // For example, focusId "quit-smoking" with smokingInfo set gives
                                // updateSmokingInfo(smokingInfo). If smokingInfo is null the
                                // result becomes CompletableEmpty, so the profile update still
                                // runs.
                                case "quit-smoking":
                                    SmokingInfo smokingInfo = medicationPresenter.smokingInfo;
                                    if (smokingInfo == null) {
                                        completable = null;
                                    } else {
                                        completable = medicationPresenter.restClientUser.updateSmokingInfo(smokingInfo);
                                    }
                                    if (completable == null) {
                                        completable = CompletableEmpty.INSTANCE;
                                    }
                                    break;
                                case "stress-management-v2":
                                    StressInfo stressInfo = medicationPresenter.stressInfo;
                                    if (stressInfo == null) {
                                        completable = null;
                                    } else {
                                        completable = medicationPresenter.restClientUser.updateStressInfo(stressInfo);
                                    }
                                    if (completable == null) {
                                        completable = CompletableEmpty.INSTANCE;
                                    }
                                    break;
                                case "diabetes":
                                case "prediabetes-v2":
                                case "prediabetes":
                                    DiabetesInfo diabetesInfo = medicationPresenter.diabetesInfo;
                                    if (diabetesInfo == null) {
                                        completable = null;
                                    } else {
                                        completable = medicationPresenter.restClientUser.updateDiabetesInfo(diabetesInfo);
                                    }
                                    if (completable == null) {
                                        completable = CompletableEmpty.INSTANCE;
                                    }
                                    break;
                                // "pregnancy" lands here as well: its due date is already in the
                                // request, so no separate call is made.
                                default:
                                    completable = CompletableEmpty.INSTANCE;
                                    break;
                            }
                        }
                    }
                    if (completable != null) {
                        // Set when the profile update is chained after a picture upload
                        Object obj = null;
                        // A pending avatar means the picture must be uploaded before the profile,
                        // so the update is chained to the upload's success instead of running now.
                        PhotoReadyEvent photoReadyEvent = profileDetailsFragment.avatar;
                        if (photoReadyEvent != null) {
                            // The image URI's path is used directly as a file path, so this
                            // expects a file-backed URI.
                            File file = new File(photoReadyEvent.getImageUri().getPath());
                            // Non-release builds keep a copy of the picture in Downloads
                            if (Intrinsics.areEqual("release", BuildType.Type.DEBUG.getType()) || Intrinsics.areEqual("release", BuildType.Type.QA.getType()) || Intrinsics.areEqual("release", BuildType.Type.STAGING.getType())) {
                                try {
                                    IoNetworkUtils.copyFile(file.getAbsolutePath(), Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + file.getName());
                                } catch (Exception unused) {
                                    Logger.info("Can't copy file to external storage path: " + file.getAbsolutePath());
                                }
                            }
                            ProfilePresenter presenter2 = profileDetailsFragment.getPresenter();
                            Intrinsics.checkNotNullExpressionValue(eventData, "request");
                            UserService userService = presenter2.userService;
                            Objects.requireNonNull(userService);
                            // The file is sent as a multipart form part named "profile_picture",
                            // with the file's own name as the part's filename.
                            RequestBody body = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), file);
                            MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("profile_picture", file.getName(), body);
                            Completable uploadProfileImage = userService.api.uploadProfilePicture(part);
                            // Errors from the upload pass through ErrorResultFunction, the same
                            // wrapping that CompletableResumeUtils.resumeWith performs.
                            ErrorResultFunction errorResultFunction = new ErrorResultFunction(userService, 20);
                            Objects.requireNonNull(uploadProfileImage);
                            // The request runs on the presenter's subscribe scheduler and reports
                            // on its observe scheduler. Loading is shown on subscribe and hidden
                            // on error. Success runs ProfilePictureUploadAction, which then saves
                            // the profile and the journey details, and errors go to
                            // ProfileResultConsumer kind 5.
                            Disposable subscribe = new CompletableResumeNext(uploadProfileImage, errorResultFunction).subscribeOn(presenter2.subscribeScheduler).observeOn(presenter2.observeScheduler).doOnSubscribe(d -> { if (presenter2.view != null) presenter2.view.showLoading(); }).doOnError(e -> { if (presenter2.view != null) presenter2.view.hideLoading(); }).subscribe(new ProfilePictureUploadAction(presenter2, eventData, completable), new ProfileResultConsumer(presenter2, 5));
                            // The upload's Disposable is handed to the presenter through
                            // addSubscription, like its other requests.
                            presenter2.addSubscription(subscribe);
                            // Any non-null value marks that the upload chain now owns the profile
                            // save, so the direct save below is skipped.
                            obj = Unit.INSTANCE;
                        }
                        // With no avatar, the profile and the journey details are saved straight
                        // away.
                        if (obj == null) {
                            ProfilePresenter presenter3 = profileDetailsFragment.getPresenter();
                            Intrinsics.checkNotNullExpressionValue(eventData, "request");
                            presenter3.updateUserProfileWithMedication(eventData, completable);
                        }
                    }
                }
                profileDetailsFragment.trackEvent(EventCategory.SETTINGS, EventAction.CLICK_SAVE, EventLabel.PROFILE);
                return;
            // Picture source branch: item 0 is the camera, item 1 is the gallery, and any other
            // item only dismisses the dialog.
            default:
                ProfileDetailsFragment profileDetailsFragment2 = this.fragment;
                int i3 = ProfileDetailsFragment.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(profileDetailsFragment2, "this$0");
                if (i != 0) {
                    if (i == 1) {
                        Context requireContext = profileDetailsFragment2.requireContext();
                        try {
                            // Asks for any image content. If no app can handle it, the user gets a
                            // short toast instead of a crash.
                            profileDetailsFragment2.startActivityForResult(new Intent("android.intent.action.GET_CONTENT").setType("image/*"), 9162);
                        } catch (ActivityNotFoundException unused2) {
                            Toast.makeText(requireContext, R.string.crop__pick_error, 0).show();
                        }
                    }
                } else {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    Activity activity7 = profileDetailsFragment2.getActivity();
                    if (activity7 != null) {
                        // With no camera app installed, the fragment's completion error is shown
                        // and no file is created.
                        if (intent.resolveActivity(activity7.getPackageManager()) == null) {
                            profileDetailsFragment2.showCompletionError();
                        } else {
                            File file2 = null;
                            try {
                                // Names the file "JPEG_" plus the current time as yyyyMMdd_HHmmss
                                // plus "_", followed by a unique part added by createTempFile and
                                // ".jpg", inside the public Pictures directory.
                                file2 = File.createTempFile("JPEG_" + DateTimeFormatting.formatDate(new Date(), "yyyyMMdd_HHmmss") + "_", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                            } catch (Exception e) {
                                Logger.warning("Error creating image file: " + e.getMessage());
                            }
                            // A failure to create the file was only logged above, so it is
                            // reported to the user here and the camera is not opened.
                            if (file2 == null) {
                                profileDetailsFragment2.showCompletionError();
                            } else {
                                // The absolute path is stored on the fragment because the camera
                                // writes to the file and does not return the image itself.
                                profileDetailsFragment2.takePicturePath = file2.getAbsolutePath();
                                // The camera gets a content URI from the FileProvider with the
                                // given authority, not a raw file path, as its "output" target.
                                intent.putExtra("output", FileProvider.getUriForFile(activity7, "com.allianz.wellness.fileprovider", file2));
                                profileDetailsFragment2.startActivityForResult(intent, 1234);
                            }
                        }
                    }
                }
                // Only the picture source branch dismisses the dialog explicitly. The save branch
                // returns without calling dismiss.
                dialogInterface.dismiss();
                return;
        }
    }

    public ProfileDialogListener(ProfileDetailsFragment profileDetailsFragment, int i) {
        this.kind = i;
        this.fragment = profileDetailsFragment;
    }
}
