/*
 * Base fragment for entering one logged value; subclasses supply the layout, the validity check
 * and the screen names. onCreate reads logData from saved state or arguments under key_log_data.
 * onViewCreated tracks the screen and calls loadArguments, which takes metric, data-format and
 * unit info from the model manager. submitDataPoint creates a new data point when logData has no
 * id and edits the existing one otherwise. The request runs on subscribeScheduler and is observed
 * on the main thread, where ActionSuccessRunnable finishes the screen and ActionErrorConsumer
 * shows the error. injectComponent must run before a submit because it supplies both services and
 * both schedulers.
 */
package app.hba1c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import api.ApiErrorMapFunction;
import api.ProgressService;
import api.SchedulerProvider;
import api.TrackerService;

import com.allianz.wellness.R;
import com.lorriro.analytics.ScreenNames;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.feature.main.MainActivity;
import com.lorriro.rest.model.dashboard.LogData;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.data.dataformats.DataformatsInfo;
import com.lorriro.rest.model.data.metrics.MetricsInfo;
import com.lorriro.rest.model.data.metrics.Result;
import com.lorriro.rest.model.data.units.UnitsInfo;
import com.lorriro.rest.model.datapoints.metrics.GenericMetrics;
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest;
import com.lorriro.rest.model.logdata.EditInputRecord;
import com.lorriro.rest.model.logdata.GenericMetricValue;
import com.lorriro.rest.model.trackers.TrackerIds;
import com.urbanairship.UAirship;

import app.base3.BaseFragment;
import app.challenge.actions.ErrorReporter;
import tracking.ScreenTracking;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.metrics.DateTimeFormatting;
import app.profile2.ProfileErrorHandler;
import app.ui.UiUtils;

import dagger.internal.DoubleCheck;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public abstract class LogDataFragment extends BaseFragment {
    public ErrorReporter crashReporter;
    /**
     * Sends new data points through upsertDataPoints, used only when logData has no id.
     */
    public TrackerService dataPointCreator;
    /**
     * Its api edits an existing data point by id, and it is also handed to ApiErrorMapFunction on
     * that path.
     */
    public ProgressService dataPointEditor;
    /**
     * Filled by a subclass during inflation; while it is null, updateDateIndicator does nothing.
     */
    public TextView dateIndicator;
    /**
     * Main-thread scheduler on which request results arrive, so the callbacks can touch views.
     */
    public Scheduler observeScheduler;
    public LogData logData;
    public MetricsInfo metricsInfo;
    public DataformatsInfo dataformatsInfo;
    public UnitsInfo unitsInfo;
    /**
     * Scheduler from SchedulerProvider on which the requests themselves run.
     */
    public Scheduler subscribeScheduler;


    public abstract boolean isValueValid();

    public int getInvalidMessageRes() {
        return R.string.log_data_invalid;
    }

    public int computeOffset(float range) {
        return 0;
    }

    public abstract String getScreenName();

    /** The tag the logging screen gives this fragment. */
    public abstract String getScreenName2();

    @Override
    public void injectComponent(AppComponent component) {
        AppComponentImpl componentImpl = (AppComponentImpl) component;
        // DoubleCheck.lazy creates the analytics manager on first use and returns that same
        // instance afterwards.
        this.managerAnalytics = DoubleCheck.lazy(componentImpl.managerAnalyticsProvider);
        this.modelManager = componentImpl.infoStoreProvider.get();
        this.dataPointEditor = componentImpl.progressServiceProvider.get();
        this.dataPointCreator = componentImpl.trackerServiceProvider.get();
        this.observeScheduler = AndroidSchedulers.mainThread();
        this.subscribeScheduler = SchedulerProvider.provideInstance();
        this.crashReporter = new ErrorReporter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key_log_data key is shared with onCreate and with the result intent in finishWithResult.
        outState.putParcelable("key_log_data", this.logData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String property = ScreenNames.Target.LOG_DATA.getProperty();
        // Reports the log-data screen to Urban Airship analytics and logs whatever the tracking
        // call returns.
        Timber.d(ScreenTracking.trackScreen(UAirship.shared().analytics, property, "tracked: ", property));
        // Runs after inflation, so subclasses can reach their bindings inside loadArguments.
        loadArguments(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle source = savedInstanceState;
        // Saved state wins over the arguments. logData is read from whichever bundle is used, under the same
        // key.
        if (source == null) {
            source = getArguments();
        }
        // Arguments are required whenever there is no saved state, because the bundle is read
        // without a null check.
        this.logData = (LogData) source.getParcelable("key_log_data");
    }

    abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    public void loadArguments(View contentView) {
        this.metricsInfo = getModelManager().metricsInfo;
        this.dataformatsInfo = getModelManager().dataformatsInfo;
        this.unitsInfo = getModelManager().unitsInfo;

        // Without a timestamp the indicator keeps its layout state until TimePickedListener sets a
        // timestamp and refreshes it.
        if (this.logData.getTimestamp() != null) {
            updateDateIndicator();
        }
    }

    public void submitDataPoint() {
        // An invalid value sends no request and only shows the message chosen by
        // getInvalidMessageRes.
        if (isValueValid()) {
            showProgress();
            // TextUtils.isEmpty treats both null and an empty id as not yet stored, which selects
            // the create path; any other id is edited.
            if (TextUtils.isEmpty(this.logData.getId())) {
                GenericMetricValue metricValue = new GenericMetricValue(logData.getValue(), logData.getUnitType(), true);

                Result metrics = metricsInfo.getMetric(logData.getMetricType());

                GenericMetrics metricsObj = new GenericMetrics();

                // When the metric type has no entry in metricsInfo, the value is stored under the
                // primary metric of its data format instead.
                if (metrics == null) {
                    metricsObj.put(dataformatsInfo.getDataformat(this.logData.getDataFormat()).getPrimaryMetric(), metricValue);
                } else {
                    metricsObj.put(metricsInfo.getMetric(logData.getMetricType()).getId(), metricValue);
                }
                DataFormat dataFormat = DataFormat.fromString(this.logData.getDataFormat());
                // An unknown data format ends the create path before any request is made: the
                // error is reported, logged as a create failure, and shown if an activity exists.
                if (dataFormat == null) {
                    Throwable err = new Throwable("Unknown LogData type:" + logData.getDataFormat());
                    crashReporter.report(err);
                    Timber.e(err, "Failed to create data points");
                    hideProgress();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ProfileErrorHandler.showError(err, activity);
                    }
                } else {
                    ZonedDateTime dateTime;
                    // A log without a timestamp is dated at the moment of submission, in the
                    // system default zone.
                    if (this.logData.getTimestamp() != null) {
                        dateTime = this.logData.getTimestamp();
                    } else {
                        dateTime = ZonedDateTime.now();
                    }
                    UpsertRequest dataRequest = new UpsertRequest((String) null, dateTime, dataFormat, metricsObj);
                    List<UpsertRequest> args = Collections.singletonList(dataRequest);
                    // The callbacks with pattern 1 log and finish as a create, and the
                    // subscription is kept in getDisposable().
                    this.getDisposable().add(dataPointCreator.upsertDataPoints(TrackerIds.MANUAL_INPUT.getId(), args)
                            .subscribeOn(subscribeScheduler)
                            .observeOn(observeScheduler)
                            .subscribe(new ActionSuccessRunnable(this, 1), new ActionErrorConsumer(this, 1))
                    );

                    // Tracking runs right after subscribing, before the result is known, and uses
                    // the data format as its label.
                    trackEventWithLabel(EventCategory.ME_LOG_DATA, EventAction.CLICK_SAVE, this.logData.getDataFormat());
                }
            } else {
                EditInputRecord editRecord = new EditInputRecord()
                        .withTimestamp(logData.getTimestamp())
                        .withTimezone(logData.getTimezone())
                        .withManualTracker()
                        .withDataformat(logData.getDataFormat());
                // The metric map is emptied so the record carries only the single value put below.
                editRecord.getMetrics().clear();
                GenericMetricValue metricValue = new GenericMetricValue(logData.getValue(), logData.getUnitType());
                Result metrics = metricsInfo.getMetric(logData.getMetricType());
                if (metrics == null) {
                    editRecord.getMetrics().put(dataformatsInfo.getDataformat(logData.getDataFormat()).getPrimaryMetric(), metricValue);
                } else {
                    editRecord.getMetrics().put(metricsInfo.getMetric(logData.getMetricType()).getId(), metricValue);
                }
                getDisposable().add(dataPointEditor.api.editDatapoint(logData.getId(), editRecord)
                        .onErrorResumeNext(new ApiErrorMapFunction(dataPointEditor, 0))
                        .subscribeOn(subscribeScheduler)
                        .observeOn(observeScheduler)
                        .subscribe(new ActionSuccessRunnable(this, 0), new ActionErrorConsumer(this, 0))
                );
                // Edits are tracked with the data point id as label, while creates use the data
                // format.
                trackEventWithLabel(EventCategory.ME_EDIT_DATA, EventAction.CLICK_SAVE, logData.getId());
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                UiUtils.showMessage(activity, getString(getInvalidMessageRes()));
            }
        }
    }

    /**
     * Hands logData and the action name back with RESULT_OK. When the activity is the task root, a
     * MainActivity is started before finishing.
     */
    public final void finishWithResult(EventAction action) {
        hideProgress();
        // The toast is skipped without a context.
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.data_saved), Toast.LENGTH_LONG).show();
        }
        if (getActivity() != null) {
            Intent returnIntent = new Intent();
            // Uses the same key_log_data key that onCreate reads, and stores the action as its
            // enum name, for example CLICK_SAVE.
            returnIntent.putExtra("key_log_data", this.logData);
            returnIntent.putExtra("EventAction", action.name());
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            // When this activity is the root of its task, MainActivity is started first so the
            // task still has a screen after this one finishes.
            if (getActivity().isTaskRoot()) {
                Context context = getContext();
                startActivity(MainActivity.createIntent(context, null));
                getActivity().finish();
                return;
            }
            getActivity().finish();
        }
    }

    public final void updateDateIndicator() {
        if (this.dateIndicator != null) {
            // 0 is View.VISIBLE, which shows an indicator that the layout may keep hidden.
            this.dateIndicator.setVisibility(0);
            // Requires a timestamp: loadArguments calls this only after checking for one, and
            // TimePickedListener sets one before calling it.
            this.dateIndicator.setText(getString(R.string.log_data_for,
                    DateTimeFormatting.getRelativeTime(this.logData.getTimestamp())));
        }
    }
}
