/*
 * Hosts the goal input. onCreate takes the widget id from saved state or the arguments.
 * onViewCreated then backs out when there is none, or loads the widget and hands success to
 * WidgetResultHandler kind 0 and failure to kind 1. The handler swaps a ruler or slider child into
 * the placeholder, and those children call back through convertUnits and getModelManager.
 * getScreenName returns a path only while pathEnabled is true, which the handler sets just around
 * trackScreen.
 */
package app.dashboard.ruler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base3.BaseFragment;

import com.allianz.wellness.R;

import app.di.AppComponent;
import app.di.AppComponentImpl;

import dagger.internal.DoubleCheck;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.List;

import app.storage.WidgetRepository;

import app.changetarget.ui.PathJoiner;

public class GoalInputFragment extends BaseFragment {
    public WidgetRepository widgetRepository;
    public Scheduler ioScheduler;
    public String widgetId = null;
    /**
     * WidgetResultHandler appends the loaded widget's id, giving "Progress/GoalSetting/abc" for id
     * abc.
     */
    public String progressPath = "Progress/GoalSetting/";
    public boolean pathEnabled;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_goal_input_placeholder, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This key differs from the child's "args_widget". onCreate reads it back.
        outState.putString("widget_id", widgetId);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (widgetId == null) {
            // With no id the screen leaves through the activity's back handling and loads nothing.
            getActivity().onBackPressed();
        } else {
            // Both handlers share one class; kind 0 takes the widget and kind 1 takes the error.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new WidgetResultHandler(this, 0), new WidgetResultHandler(this, 1));
            widgetRepository.getWidget(widgetId)
                    .observeOn(ioScheduler)
                    .subscribe(observer);
            getDisposable().add(observer);
        }
    }

    @Override
    public String getScreenName() {
        if (!pathEnabled) {
            return "";
        }
        // pathList is empty, so the loop adds nothing and the result is progressPath as it stands.
        List<String> pathList = new ArrayList<>();
        String toPath = progressPath;
        for (String path : pathList) {
            toPath = PathJoiner.join(toPath, "/", path);
        }
        return toPath;
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        AppComponentImpl component = (AppComponentImpl) appComponent;
        modelManager = component.infoStoreProvider.get();
        managerAnalytics = DoubleCheck.lazy(component.managerAnalyticsProvider);
        widgetRepository = component.widgetRepository();
        // As in the child fragment, widget results are observed on the main thread.
        ioScheduler = AndroidSchedulers.mainThread();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state takes precedence over the arguments. If neither holds "widget_id", widgetId
        // stays null and onViewCreated backs out.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            widgetId = bundle.getString("widget_id");
        }
    }

    /**
     * Maps each unit id to its abbreviation from the model manager's unitsInfo; the result keeps
     * the input's length and order, so an hours id and a minutes id give two labels in that order.
     */
    public String[] convertUnits(String[] unitIds) {
        String[] units = new String[unitIds.length];
        for (int i = 0; i < unitIds.length; i++) {
            units[i] = getModelManager().unitsInfo.getUnitsAbbreviation(unitIds[i]);
        }
        return units;
    }
}
