/*
 * Routes clicks on the progress details screen by a kind code fixed at construction. Kind 0
 * switches on the clicked view's id, records page views, and opens tracker, goal, logging or
 * history screens, or saves the fragment's widget. Any other kind acts through the fragment's
 * presenter. The fragment's widget, widgetRepository, disposables and presenter are read only at
 * click time, so they must be set before a click arrives.
 */
package app.progress2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.allianz.wellness.R;
import com.lorriro.feature.progress.widgets.history.WidgetHistoryActivity;
import com.lorriro.feature.tracker.list.TrackerListActivity;
import com.lorriro.rest.model.dashboard.LogData;
import com.lorriro.storage.model.Widget;
import com.lorriro.ui.goals.SetGoalActivity;
import com.lorriro.ui.logdata.CustomLoggingDataActivity;

import android.widget.Toast;
import app.assessments.callbacks.ResultConsumer;
import app.base3.BaseView;
import app.remoteconfig.RemoteConfigReader;
import app.storage.ConfigurationPreferences;
import app.storage.WidgetRepository;
import jalveza.ProgressPresenter;
import jalveza.ProgressView;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

public final class DetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final ProgressFragment fragment;

    @Override
    public final void onClick(View view) {
        // Only 0 selects the button branch; every other value, not just 1, goes to the presenter
        // branch.
        switch (kind) {
            case 0:
                ProgressFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Every button in this branch is ignored unless the fragment has an activity, is
                // added and is not detached. Nothing is tracked in that case either.
                if (fragment.getActivity() == null || !fragment.isAdded() || fragment.isDetached()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.connectTrackerButton:
                        fragment.trackPageView("/Details/ConnectTracker");
                        fragment.startActivity(TrackerListActivity.newIntent(fragment.requireActivity()));
                        return;
                    case R.id.editTargetButton:
                        // The page view is recorded before the widget check, so a click with no
                        // widget is still recorded but opens nothing.
                        fragment.trackPageView("/Details/Edit");
                        Widget widget = fragment.widget;
                        if (widget == null) {
                            return;
                        }
                        fragment.startActivity(SetGoalActivity.newIntent(fragment.requireActivity(), widget.id));
                        return;
                    case R.id.logDataButton:
                        fragment.trackPageView("/Details/LogData");
                        Widget widget2 = fragment.widget;
                        if (widget2 == null) {
                            return;
                        }
                        // The logged value starts at 0.0f; the format, units and metric ids come
                        // from the current widget.
                        LogData logData = new LogData(widget2.dataFormatId, widget2.unitsId, widget2.metricId, 0.0f);
                        try {
                            CustomLoggingDataActivity.Companion companion = CustomLoggingDataActivity.Companion;
                            // Started for a result with request code 8102, so the outcome reaches
                            // this fragment's onActivityResult under that code.
                            fragment.startActivityForResult(companion.createIntent(fragment.requireActivity(), logData), 8102);
                            return;
                        } catch (IllegalArgumentException e) {
                            Timber.e(e, "onClickLogData. Data type not supported");
                            return;
                        }
                    // No page view is recorded here. The widget is saved through the repository,
                    // and the subscription is added to the fragment's disposables. On completion a
                    // long toast is shown and the host activity is finished; errors go to a
                    // ResultConsumer bound to the fragment.
                    case R.id.removeButton:
                        Widget widget3 = fragment.widget;
                        if (widget3 == null) {
                            return;
                        }
                        CompositeDisposable disposables = fragment.getDisposable();
                        WidgetRepository widgetRepository = fragment.widgetRepository;
                        if (widgetRepository != null) {
                            disposables.add(widgetRepository.saveWidget(widget3).subscribe(() -> {
                                Toast.makeText(fragment.requireContext(), R.string.dashboard_widget_goal_remove_success, Toast.LENGTH_LONG).show();
                                fragment.requireActivity().finish();
                            }, new ResultConsumer(fragment)));
                            return;
                        } else {
                            // Reached only when a widget exists but widgetRepository was never
                            // assigned; the helper throws, so the throw null after it never runs.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("widgetRepository");
                            throw null;
                        }
                    // This page view is recorded after the history screen is started, and it is
                    // recorded even when there is no widget.
                    case R.id.viewAllDataButton:
                        Widget widget4 = fragment.widget;
                        if (widget4 != null) {
                            Context context = fragment.requireContext();
                            Intent intent = new Intent(context, WidgetHistoryActivity.class);
                            // The widget is passed under the "intent_widget" key, so the history
                            // screen must read the same key.
                            intent.putExtra("intent_widget", widget4);
                            fragment.startActivity(intent);
                        }
                        fragment.trackPageView("/Details/ViewAllData");
                        return;
                    default:
                        return;
                }
            default:
                ProgressFragment fragment2 = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment2, "this$0");
                ProgressPresenter progressPresenter = fragment2.presenter;
                // An unassigned presenter throws an uninitialized-property exception instead of
                // being skipped.
                if (progressPresenter == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
                RemoteConfigReader remoteConfigReader = progressPresenter.chartFormatter;
                kotlin.jvm.internal.Intrinsics.checkNotNull(remoteConfigReader);
                // With rewards disabled the click does nothing. Otherwise the flag for the
                // presenter's widgetId is set to true and the view switches to its empty state.
                // Each checkNotNull throws if chartFormatter, interactor or view is null.
                if (remoteConfigReader.isRewardsEnabled()) {
                    ConfigurationPreferences configurationPreferences = progressPresenter.interactor;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(configurationPreferences);
                    configurationPreferences.putFlag(progressPresenter.widgetId, true);
                    BaseView view2 = progressPresenter.view;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(view2);
                    ((ProgressView) view2).showEmptyState();
                    return;
                }
                return;
        }
    }

    /**
     * kind picks the onClick branch; both branches reject a null fragment at click time.
     */
    public DetailsClickListener(ProgressFragment progressFragment, int i) {
        this.kind = i;
        this.fragment = progressFragment;
    }
}
