/*
 * Click handler for the terms and conditions screen, with kind choosing the button's action. Kind
 * 0 shows the terms page, building and caching its URL on first use. Kind 1 declines by finishing
 * with result 0, which is Activity.RESULT_CANCELED. Any other kind accepts: it sends the accept
 * call with errors mapped by LoginFailureMapper, then on success reloads the profile with
 * TAndCsCallbacks 1 and 2, and on failure hands the error to TAndCsCallbacks 0.
 */
package app.onboarding;

import android.view.View;

import api.LoginFailureMapper;
import api.SourceWithErrorMapper;

import app.remoteconfig.RemoteConfigReader;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.ui.init.TAndCsActivity;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableResumeNext;

public final class TAndCsClickListener implements View.OnClickListener {
    public final int kind;
    public final TAndCsActivity activity;

    public TAndCsClickListener(TAndCsActivity tAndCsActivity, int i) {
        this.kind = i;
        this.activity = tAndCsActivity;
    }

    @Override
    public final void onClick(View view) {
        String str2 = null;
        switch (this.kind) {
            case 0:
                TAndCsActivity tAndCsActivity = this.activity;
                int i = TAndCsActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tAndCsActivity, "this$0");
                String str3 = tAndCsActivity.termsUrl;
                // A null or empty cached URL triggers a rebuild from remote config; otherwise the
                // cached URL is loaded directly.
                if (str3 == null || str3.length() == 0) {
                    RemoteConfigReader remoteConfigReader = tAndCsActivity.remoteConfig;
                    if (remoteConfigReader != null) {
                        String baseUrl = remoteConfigReader.getBaseUrl();
                        ConfigModel configModel = remoteConfigReader.getServerConfig().localConfig.model;
                        // The terms path is read only when both the config model and its public
                        // legal documents exist.
                        if (!(configModel == null || configModel.getPublicLegalDocuments() == null)) {
                            str2 = configModel.getPublicLegalDocuments().getTermsAndConditionsUrl();
                        }
                        // The full URL is the config's base URL followed by the terms path. It is
                        // cached on the activity so later clicks skip this step.
                        String termsUrl = baseUrl + str2;
                        tAndCsActivity.termsUrl = termsUrl;
                        tAndCsActivity.loadUrl(termsUrl);
                        return;
                    }
                    // An unset remoteConfig throws UninitializedPropertyAccessException, so the
                    // throw null after it is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
                    throw null;
                }
                tAndCsActivity.loadUrl(tAndCsActivity.termsUrl);
                return;
            case 1:
                TAndCsActivity tAndCsActivity2 = this.activity;
                int i2 = TAndCsActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tAndCsActivity2, "this$0");
                tAndCsActivity2.setResult(0);
                tAndCsActivity2.finish();
                return;
            default:
                TAndCsActivity tAndCsActivity3 = this.activity;
                int i3 = TAndCsActivity.CLASS_INIT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tAndCsActivity3, "this$0");
                tAndCsActivity3.trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.TERMS);
                // Adding the subscription to the activity's CompositeDisposable lets it be
                // cancelled along with the activity's other work.
                CompositeDisposable disposables = tAndCsActivity3.getDisposables();
                SourceWithErrorMapper sourceWithErrorMapper = tAndCsActivity3.restClientLogin;
                if (sourceWithErrorMapper != null) {
                    // CompletableResumeNext replaces any failure of acceptTerms with the
                    // CompletableError from LoginFailureMapper kind 1, so the error handler sees
                    // the client's mapped error instead of the raw one.
                    Completable acceptTerms = new CompletableResumeNext(sourceWithErrorMapper.source.get().acceptTerms(), new LoginFailureMapper(sourceWithErrorMapper, 1));
                    Scheduler ioScheduler = tAndCsActivity3.ioScheduler;
                    if (ioScheduler != null) {
                        // The request is subscribed on the IO scheduler and its result observed on
                        // the UI scheduler, because the callbacks show snackbars and finish the
                        // activity.
                        Completable subscribeOn = acceptTerms.subscribeOn(ioScheduler);
                        Scheduler scheduler = tAndCsActivity3.uiScheduler;
                        if (scheduler != null) {
                            // The profile is reloaded only after the accept call completes, and
                            // never when it fails.
                            disposables.add(subscribeOn.observeOn(scheduler).subscribe(() -> tAndCsActivity3.reloadProfile(new TAndCsCallbacks(tAndCsActivity3, 1), new TAndCsCallbacks(tAndCsActivity3, 2)), new TAndCsCallbacks(tAndCsActivity3, 0)));
                            return;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("uiScheduler");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ioScheduler");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("restClientLogin");
                    throw null;
                }
        }
    }
}
