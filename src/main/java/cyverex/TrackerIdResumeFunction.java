/*
 * Builds the reactive chain that brings back the tracker with the fixed
 * DeviceSensorsManager.trackerId. It first resumes that tracker, falls back to connecting it if
 * the resume chain errors, and then emits TRUE. The kind 0 instance maps the setup result and
 * creates a kind 1 instance as its error handler, and both run their work on the presenter's
 * scheduler.
 */
package cyverex;
import io.reactivex.functions.Function;

import api.ErrorWrappingFunction;
import api.TrackerService;

import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerPresenter;

import io.reactivex.Completable;
import io.reactivex.Observable;

import io.reactivex.internal.operators.completable.CompletableResumeNext;
import io.reactivex.internal.operators.mixed.CompletableAndThenObservable;

import app.sensors.DeviceSensorsManager;

/**
 * Kind 0 maps a CyveRex to a resume of the fixed TRACKER_ID tracker that ends in a single
 * TRUE. Any other kind is the fallback that connects that tracker anew.
 */
public final class TrackerIdResumeFunction implements Function
{
    public final int kind;
    public final ConnectPhoneTrackerPresenter presenter;

    public TrackerIdResumeFunction(ConnectPhoneTrackerPresenter presenter, int kind)
    {
        this.kind = kind;

        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object value)
    {
        switch (kind)
        {
            case 0:
            {
                ConnectPhoneTrackerPresenter presenter = this.presenter;
                // The cast checks the type, but nothing from the CyveRex is used, so every status
                // yields the same chain.
                CyveRex setup = (CyveRex)value;
                CompletableResumeNext resumed;
                CompletableAndThenObservable delete;

                TrackerService trackerService = presenter.trackerService;
                String TRACKER_ID = DeviceSensorsManager.trackerId;

                Completable reset = trackerService.resumeTracker(TRACKER_ID);
                ErrorWrappingFunction handleResetError = new ErrorWrappingFunction(trackerService, 5);

                // CompletableResumeNext subscribes to reset and, if it errors, asks
                // handleResetError for a replacement Completable to run in its place.
                CompletableResumeNext resetTrackerAsync = new CompletableResumeNext(reset, handleResetError);

                Completable observedReset = resetTrackerAsync.subscribeOn(presenter.scheduler);

                // On failure the tracker is deleted instead
                TrackerIdResumeFunction recreateTrackerOnFailCallback = new TrackerIdResumeFunction(presenter, 1);
                // Errors that still escape the first recovery reach the kind 1 instance, which
                // returns a connect call to subscribe to in place of the failed chain.
                resumed = new CompletableResumeNext(observedReset, recreateTrackerOnFailCallback);

                Observable justTrue = Observable.just(Boolean.TRUE);

                // The Observable emits TRUE only after the resume or its fallback completes. If
                // the fallback also errors, the error goes downstream and no TRUE is emitted.
                delete = new CompletableAndThenObservable(resumed, justTrue);
                return delete;
            }
            default:
            {
                ConnectPhoneTrackerPresenter presenter = this.presenter;
                // The Throwable is ignored, so the result depends only on the connect.
                Throwable throwable = (Throwable) value;
                Completable delete;
                TrackerService trackerService = presenter.trackerService;
                String TRACKER_ID = DeviceSensorsManager.trackerId;
                delete = trackerService.connectTracker(TRACKER_ID).subscribeOn(presenter.scheduler);
                return delete;
            }
        }
    }
}
