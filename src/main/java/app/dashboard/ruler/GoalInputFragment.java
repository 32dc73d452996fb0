package app.dashboard.ruler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base3.BaseFragment;

import com.allianz.wellness.R;

import di.AppComponent;
import app.di.AppComponentImpl;

import ik.p_2;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.List;

import app.storage.WidgetRepository;

import app.changetarget.ui.PathJoiner;

/**
 * Placeholder screen. It loads the widget for widgetId and puts a RulerFragment or SliderFragment
 * into place_holder through WidgetResultHandler.
 */
public class GoalInputFragment extends BaseFragment {
    public WidgetRepository widgetRepository;
    public p_2 ioScheduler;
    public String widgetId = null;
    public String progressPath = "Progress/GoalSetting/";
    public boolean pathEnabled;

    @Override
    public View A5(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_goal_input_placeholder, null);
    }

    @Override
    public void M5(Bundle outState) {
        // This key differs from the child's "args_widget". y5 reads it back.
        outState.putString("widget_id", widgetId);
    }

    @Override
    public void P5(View view, Bundle bundle) {
        // With no id there is nothing to load, so the screen backs out.
        if (widgetId == null) {
            c5().onBackPressed();
        } else {
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new WidgetResultHandler(this, 0), new WidgetResultHandler(this, 1));
            widgetRepository.getWidget(widgetId)
                    .l(ioScheduler)
                    .b(observer);
            disposable.b(observer);
        }
    }

    @Override
    public String getScreenName() {
        // Returns "" unless WidgetResultHandler has set pathEnabled around trackScreen.
        if (!pathEnabled) {
            return "";
        }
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
        modelManager = component.userProvider.get();
        managerAnalytics = xj.a_2.a(component.managerAnalyticsProvider);
        widgetRepository = component.createWidgetRepository();
        ioScheduler = kk.a_2.a();
    }

    @Override
    public void y5(Bundle bundle) {
        super.y5(bundle);
        // Saved state takes precedence over l. If neither holds "widget_id", widgetId stays null
        // and P5 backs out.
        if (bundle == null) {
            bundle = l;
        }
        if (bundle != null) {
            widgetId = bundle.getString("widget_id");
        }
    }

    /**
     * Returns the abbreviations in the same order and with the same length as unitIds.
     */
    public String[] convertUnits(String[] unitIds) {
        String[] units = new String[unitIds.length];
        for (int i = 0; i < unitIds.length; i++) {
            units[i] = getModelManager().units.getUnitsAbbreviation(unitIds[i]);
        }
        return units;
    }
}
