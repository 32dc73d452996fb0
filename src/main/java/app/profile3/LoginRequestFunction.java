/*
 * Maps an incoming value to an Rx Observable for one of two account requests, picked by the
 * classId fixed at construction. With 0, the FilterState's name is sent as a Facebook access token
 * in a merge request. Any other value ignores the input and sends a forgot-password request for
 * the stored profile's email. Each request passes its errors to an ErrorResultFunction built from
 * the same user service, with a different int argument for each request.
 */
package app.profile3;

import api.ErrorResultFunction;
import api.UserService;

import app.accountsetup.MapperFunction;
import com.lorriro.rest.model.auth.ForgotPasswordRequest;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.user.MergeFacebookRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.internal.operators.completable.CompletableResumeNext;
import io.reactivex.internal.operators.mixed.CompletableAndThenObservable;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.Objects;

public final class LoginRequestFunction implements io.reactivex.functions.Function {

    public final int classId;
    public final ContentPresenter presenter;

    public LoginRequestFunction(ContentPresenter presenter, int classId) {
        this.classId = classId;
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        int classId = this.classId;
        ContentPresenter presenter = this.presenter;
        switch (classId) {
            case 0:
                FilterState state = (FilterState) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "it");
                UserService userService = presenter.restClientUser;
                String accessToken = state.getName();
                Objects.requireNonNull(userService);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accessToken, "facebookAccessToken");
                MergeFacebookRequest mergeRequest = new MergeFacebookRequest(accessToken);
                Completable merge = userService.api.mergeFacebook(mergeRequest);
                ErrorResultFunction mergeErrorHandler = new ErrorResultFunction(userService, 24);
                Objects.requireNonNull(merge);
                // When the merge Completable fails, mergeErrorHandler is given the Throwable and
                // returns the Completable to continue with.
                CompletableResumeNext resumed = new CompletableResumeNext(merge, mergeErrorHandler);
                Object item = new Object();
                ObservableJust just = new ObservableJust<>(item);
                // The result emits the single placeholder object only after the merge completes,
                // so observers get one item that carries no data from the merge.
                return new CompletableAndThenObservable<>(resumed, just);
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "it");
                UserProfile profile = presenter.repository.getStoredProfile();
                Observable observable;
                // A missing stored profile leaves observable null, and the check below turns that
                // into IllegalStateException rather than returning null.
                if (profile == null) {
                    observable = null;
                } else {
                    UserService restClient = presenter.restClientUser;
                    String email = profile.getEmail();
                    Objects.requireNonNull(restClient);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(email, "email");
                    ForgotPasswordRequest forgotRequest = new ForgotPasswordRequest(email);
                    Single forgot = restClient.api.forgotPassword(forgotRequest);
                    MapperFunction mapper = MapperFunction.forgotPasswordMessage;
                    Objects.requireNonNull(forgot);
                    // The response is mapped through forgotPasswordMessage before the error
                    // handler is attached, so a failure in the mapper also reaches
                    // forgotErrorHandler.
                    SingleMap mapped = new SingleMap<>(forgot, mapper);
                    ErrorResultFunction forgotErrorHandler = new ErrorResultFunction(restClient, 21);
                    // Converting the Single to an Observable gives this branch the same stream
                    // type as the merge branch.
                    observable = new SingleResumeNext<>(mapped, forgotErrorHandler).toObservable();
                }
                if (observable == null) {
                    throw new IllegalStateException("User not logged in");
                }
                return observable;
        }
    }
}
