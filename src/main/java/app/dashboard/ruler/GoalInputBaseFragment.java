package app.dashboard.ruler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import api.ApiErrorMapFunction;
import api.ProgressService;
import api.SchedulerProvider;

import app.assessments.callbacks.ResultConsumer;

import com.allianz.wellness.R;
import com.lorriro.LorriroApp;
import com.lorriro.remoteconfig.Hba1cFormat;
import com.lorriro.rest.model.data.MetricUnit;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.goals.SetGoal;
import com.lorriro.storage.model.Widget;
import com.lorriro.utils.extensions.ImageViewKt;

import app.di.AppComponentImpl;
import app.di.TaskRunnable;

import app.onboarding2.Hba1cPresenter;
import app.onboarding2.Hba1cValue;

import ik.p_2;

import in.uncod.android.bypass.Bypass;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.text.NumberFormat;
import java.util.List;

import lk.a_2;

import app.metrics.UnitFormatter;

import app.storage.WidgetRepository;

import app.ui.UiUtils;

/**
 * Base for goal input screens. Subclasses supply the layout and the value and unit views. This
 * class loads the widget named by "args_widget", shows its value and units, and sends goalValue as
 * the goal.
 */
public abstract class GoalInputBaseFragment extends Fragment implements SliderListener {
    public static final int defaultValue = 0;
    public Widget widget;
    public float goalValue;
    public ProgressService goalRepository;
    public WidgetRepository widgetRepository;
    public p_2 ioScheduler;
    public p_2 mainScheduler;
    public Hba1cPresenter unitFormatter;
    public TextView metricNameView;
    public ImageView iconView;
    public CardView markdownCard;
    public TextView descriptionView;
    public Button setGoalButton;
    public final a_2 disposables = new a_2(0);

    public abstract List<TextView> getValueViews();

    public abstract List<TextView> getUnitViews();

    public abstract void setupViews();

    public abstract View inflateLayout(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @Override
    public View A5(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return inflateLayout(layoutInflater, viewGroup);
    }

    @Override
    public void M5(Bundle outState) {
        // Requires widget to be loaded. The id saved under "args_widget" is the key P5 reads back
        // to reload the same widget.
        outState.putString("args_widget", widget.id);
    }

    @Override
    public void P5(View view, Bundle bundle) {
        // Without saved state, the id is read from l instead.
        if (bundle == null) {
            bundle = l;
        }
        setupViews();
        String widgetId = bundle != null ? bundle.getString("args_widget", null) : null;
        if (widgetId == null) {
            // Thrown when neither saved state nor l carries "args_widget". setupViews has already
            // run by then.
            throw new IllegalStateException("WidgetId has not been set");
        } else {
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new GoalInputConsumer(this, 0), new ResultConsumer(widgetId));
            widgetRepository.getWidget(widgetId).l(this.ioScheduler).b(observer);
            // Kept in disposables together with the goal request below.
            disposables.b(observer);
            if (setGoalButton != null)
                setGoalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Goals under 1, including 0, negatives and values like 0.5, are never
                        // sent. Both paths return, so when there is no activity nothing is sent
                        // and no message appears.
                        if (goalValue < 1.0f) {
                            androidx.fragment.app.p_2 activity = GoalInputBaseFragment.this.c5();
                            if (activity != null) {
                                UiUtils.showMessage(activity, GoalInputBaseFragment.this.n5(R.string.dashboard_goal_low));
                                return;
                            }
                            return;
                        }

                        disposables.b(goalRepository.service.setGoal(widget.id, new SetGoal(goalValue))
                                .i(new ApiErrorMapFunction(goalRepository, 6))
                                .m(mainScheduler)
                                .h(ioScheduler)
                                .k(new TaskRunnable(GoalInputBaseFragment.this), new GoalInputConsumer(GoalInputBaseFragment.this, 1)));
                    }
                });
        }
    }

    @Override
    public void onValueChanged(float v) {
        // The latest slider value is what the set-goal button sends.
        goalValue = v;
        updateValueText(v);
    }

    /**
     * Requires widget to be set. The unit branches follow the same order as updateValueText: HbA1c
     * first, then stones, then everything else.
     */
    public void bindWidget() {
        if (c5() != null) {
            ((f.d_2) c5()).S0().v(widget.goalLabel);
        }
        updateValueText(goalValue);
        String s = widget.unitsId;
        if (DataFormat.fromString(widget.dataFormatId) == DataFormat.HBA1C) {
            String n5 = unitFormatter.format == Hba1cFormat.PERCENTAGE ? n5(R.string.percentage) : n5(R.string.mmol_mol);
            ((TextView) getUnitViews().get(0)).setText(n5);
        } else if (s != null && MetricUnit.fromString(s) == MetricUnit.WEIGHT_ST) {
            ((TextView) getUnitViews().get(0)).setVisibility(8);
        } else {
            // A minutes goal is shown as hours plus minutes. Two unit ids are converted, so
            // getUnitViews must hold at least two views.
            String[] units = MetricUnit
                    .fromString(s) == MetricUnit.DURATION_MINUTES ? new String[]{
                    MetricUnit.DURATION_HOURS.getValue(), MetricUnit.DURATION_MINUTES.getValue()}
                    : new String[]{s};
            // B must be a GoalInputFragment for this cast to hold.
            String[] convertUnits = ((GoalInputFragment) B)
                    .convertUnits(units);

            List<TextView> views = getUnitViews();
            if (convertUnits.length == 0) {
                for (TextView textView : views)
                    textView.setVisibility(8);
            } else {
                // Each converted unit goes to the view at the same index. There must be at least
                // as many views as units.
                for (int i = 0; i < convertUnits.length; i++) {
                    views.get(i).setText(convertUnits[i]);
                }
            }
            // For kcal the first unit label is set and then hidden.
            if (MetricUnit.fromString(s) == MetricUnit.KCALORIES) {
                views.get(0).setVisibility(8);
            }
        }
        CharSequence metricName = ((GoalInputFragment) B)
                .getModelManager().metrics.getMetricName(widget.metricId);
        metricNameView.setText(metricName);
        // The recommendation card appears only when there is recommendation text and s5() is true.
        // Otherwise it is hidden.
        if (!TextUtils.isEmpty(widget.recommendation) && s5()) {
            if (widget.icon != null) {
                d4.a_2<d4.e_2> requestOptions = new d4.e_2();
                requestOptions.o(y3.g_2.b, Boolean.TRUE);
                requestOptions.g();
                ImageViewKt.loadImage(iconView, widget.icon);
            }
            Bypass bypass = new Bypass(c5());

            // The recommendation is markdown and is rendered to styled text here.
            CharSequence makeHtml = bypass.markdownToSpannable(widget.recommendation);
            descriptionView.setText(makeHtml);
            markdownCard.setVisibility(0);
        } else {
            markdownCard.setVisibility(8);
        }
    }

    public void updateValueText(float f) {
        String s = widget.unitsId;
        if (DataFormat.fromString(widget.dataFormatId) == DataFormat.HBA1C) {
            String s2 = unitFormatter.formatOptionalUnit(new Hba1cValue(f), false);
            ((TextView) getValueViews().get(0)).setText(s2);
        } else if (s != null && MetricUnit.fromString(s) == MetricUnit.WEIGHT_ST) {
            String formatted = UnitFormatter.formatStonesAsPounds(c5(), f);
            ((TextView) getValueViews().get(0)).setText(formatted);
        } else if (s != null && MetricUnit.fromString(s) == MetricUnit.DURATION_MINUTES) {
            // Minutes are split and fractions are dropped. For example, 135 gives 2 and 15, and
            // 90.7 gives 1 and 30.
            int hours = (int) (f / 60);
            ((TextView) getValueViews().get(0)).setText(String.valueOf(hours));
            int mins = (int) (f % 60);
            ((TextView) getValueViews().get(1)).setText(String.valueOf(mins));
        } else {
            List<TextView> primaryList = getValueViews();
            float rangeIncrement = widget.rangeIncrement;
            NumberFormat formatter = NumberFormat.getInstance();
            // Decimals follow rangeIncrement. For f = 72.46, an increment of 5 gives "72", 0.5
            // gives "72.5" and 0.05 gives "72.46". The separator follows the default locale.
            if (rangeIncrement >= 1.0f) {
                formatter.setMinimumFractionDigits(0);
                formatter.setMaximumFractionDigits(0);
            } else if (rangeIncrement >= 0.1f) {
                formatter.setMinimumFractionDigits(1);
                formatter.setMaximumFractionDigits(1);
            } else {
                formatter.setMinimumFractionDigits(2);
                formatter.setMaximumFractionDigits(2);
            }
            String[] arrays = {formatter.format((double) f)};
            // Only the first value view is filled in this branch.
            for (int i = 0; i < 1; i++)
                primaryList.get(i).setText(arrays[i]);
        }
    }

    @Override
    public void x5(Context context) {
        super.x5(context);
        // Dependencies are set here, so the fields stay null until x5 has run.
        AppComponentImpl appComponent = (AppComponentImpl) LorriroApp.instance.component;
        goalRepository = appComponent.pushProvider.get();
        widgetRepository = appComponent.createWidgetRepository();
        ioScheduler = kk.a_2.a();
        mainScheduler = SchedulerProvider.autoDispose();
        unitFormatter = appComponent.createHba1cPresenter();
    }

    @Override
    public void C5() {
        disposables.c();
        L = true;
    }
}
