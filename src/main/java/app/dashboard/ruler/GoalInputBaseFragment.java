/*
 * Base for screens where the user picks a numeric goal for one dashboard widget and submits it.
 * onAttach pulls the repositories, the two schedulers and the Hba1cPresenter from the app
 * component. onViewCreated then resolves the widget id, asks the repository for the widget and
 * hooks up the set-goal button. Subclasses supply the layout and the value and unit text views,
 * and report slider moves through onValueChanged, which stores goalValue and redraws the value
 * text. bindWidget and updateValueText read widget and need it loaded, and bindWidget needs the
 * parent fragment to be a GoalInputFragment.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import io.reactivex.functions.Action;

import app.onboarding2.Hba1cPresenter;
import app.onboarding2.Hba1cValue;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import in.uncod.android.bypass.Bypass;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.text.NumberFormat;
import java.util.List;

import app.metrics.UnitFormatter;

import app.storage.WidgetRepository;

import app.ui.UiUtils;

public abstract class GoalInputBaseFragment extends Fragment implements SliderListener {
    public static final int defaultValue = 0;
    public Widget widget;
    /**
     * The value last reported by the slider, which is what the set-goal button submits; as a float
     * field it starts at 0 until a value arrives.
     */
    public float goalValue;
    public ProgressService goalRepository;
    public WidgetRepository widgetRepository;
    /**
     * Set in onAttach to the Android main-thread scheduler; widget results and goal-update results
     * are observed on it.
     */
    public Scheduler ioScheduler;
    /**
     * Set in onAttach from SchedulerProvider; the goal update subscribes on it.
     */
    public Scheduler mainScheduler;
    public Hba1cPresenter unitFormatter;
    public TextView metricNameView;
    public ImageView iconView;
    public CardView markdownCard;
    public TextView descriptionView;
    public Button setGoalButton;
    /**
     * Holds the widget load and goal-update subscriptions so onDestroyView can cancel them
     * together; clear, unlike dispose, leaves it usable if the view is created again.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Views the formatted goal goes into: updateValueText writes index 0, plus index 1 for minute
     * durations, so those layouts need two entries.
     */
    public abstract List<TextView> getValueViews();

    /**
     * Views that bindWidget fills with unit abbreviations, one per converted unit, in the same
     * order.
     */
    public abstract List<TextView> getUnitViews();

    /**
     * Runs in onViewCreated before the widget id is checked and before any widget is loaded, so it
     * must not read widget.
     */
    public abstract void setupViews();

    public abstract View inflateLayout(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return inflateLayout(layoutInflater, viewGroup);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Before the widget has loaded, the id from the arguments is kept. The id saved under "args_widget" is
        // the key onViewCreated reads back to reload the same widget.
        if (widget != null) {
            outState.putString("args_widget", widget.id);
        } else if (getArguments() != null) {
            outState.putString("args_widget", getArguments().getString("args_widget", null));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Without saved state, the id is read from the arguments instead.
        if (bundle == null) {
            bundle = getArguments();
        }
        setupViews();
        String widgetId = bundle != null ? bundle.getString("args_widget", null) : null;
        if (widgetId == null) {
            // Thrown when neither saved state nor the arguments carry "args_widget". setupViews has already
            // run by then.
            throw new IllegalStateException("WidgetId has not been set");
        } else {
            // The observer pairs a success consumer with an error consumer; putting it in
            // disposables lets onDestroyView cancel a load that is still running.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new FragmentConsumer(this, 0), new ResultConsumer(widgetId));
            // Results arrive on ioScheduler, which onAttach sets to the main thread, so the
            // consumers run on the UI thread.
            widgetRepository.getWidget(widgetId).observeOn(this.ioScheduler).subscribe(observer);
            disposables.add(observer);
            // When setupViews leaves setGoalButton null, no click handling is attached and nothing
            // submits the goal.
            if (setGoalButton != null)
                setGoalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Goals below 1 are refused: a slider value of 0.5 shows the
                        // dashboard_goal_low message and sends nothing, and with no activity the
                        // click just returns.
                        if (goalValue < 1.0f) {
                            FragmentActivity activity = GoalInputBaseFragment.this.getActivity();
                            if (activity != null) {
                                UiUtils.showMessage(activity, GoalInputBaseFragment.this.getString(R.string.dashboard_goal_low));
                                return;
                            }
                            return;
                        }

                        // Sends widget.id with goalValue, so widget must be set by the time of the
                        // click. Errors pass through ApiErrorMapFunction; success finishes the
                        // hosting activity, and a failure goes to the fragment's consumer of kind
                        // 1.
                        disposables.add(goalRepository.api.updateWidgetGoal(widget.id, new SetGoal(goalValue))
                                .onErrorResumeNext(new ApiErrorMapFunction(goalRepository, 6))
                                .subscribeOn(mainScheduler)
                                .observeOn(ioScheduler)
                                .subscribe((Action) () -> { if (getActivity() != null) getActivity().finish(); }, new FragmentConsumer(GoalInputBaseFragment.this, 1)));
                    }
                });
        }
    }

    @Override
    public void onValueChanged(float v) {
        // Stored before redrawing because updateValueText only formats its argument, while the
        // button submits the stored field.
        goalValue = v;
        updateValueText(v);
    }

    /**
     * Fills the screen from the loaded widget: the action bar title from goalLabel, the value text
     * from goalValue, the unit labels, the metric name and the recommendation card. The title cast
     * needs an AppCompatActivity host with a support action bar.
     */
    public void bindWidget() {
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(widget.goalLabel);
        }
        updateValueText(goalValue);
        String s = widget.unitsId;
        // HBA1C widgets ignore unitsId and take their unit label from the presenter's format,
        // either the percentage or the mmol_mol string.
        if (DataFormat.fromString(widget.dataFormatId) == DataFormat.HBA1C) {
            String n5 = unitFormatter.getFormat() == Hba1cFormat.PERCENTAGE ? getString(R.string.percentage) : getString(R.string.mmol_mol);
            ((TextView) getUnitViews().get(0)).setText(n5);
        } else if (s != null && MetricUnit.fromString(s) == MetricUnit.WEIGHT_ST) {
            ((TextView) getUnitViews().get(0)).setVisibility(8);
        } else {
            // Minute durations need two labels, hours then minutes, to match the two value views
            // that updateValueText fills; any other unit gets one label.
            String[] units = MetricUnit
                    .fromString(s) == MetricUnit.DURATION_MINUTES ? new String[]{
                    MetricUnit.DURATION_HOURS.getValue(), MetricUnit.DURATION_MINUTES.getValue()}
                    : new String[]{s};
            // The parent must be a GoalInputFragment for this cast to hold.
            String[] convertUnits = ((GoalInputFragment) getParentFragment())
                    .convertUnits(units);

            List<TextView> views = getUnitViews();
            if (convertUnits.length == 0) {
                for (TextView textView : views)
                    textView.setVisibility(8);
            } else {
                for (int i = 0; i < convertUnits.length; i++) {
                    views.get(i).setText(convertUnits[i]);
                }
            }
            // Calorie goals hide the first unit label even though it was just set.
            if (MetricUnit.fromString(s) == MetricUnit.KCALORIES) {
                views.get(0).setVisibility(8);
            }
        }
        // The metric name comes from the parent's model manager, looked up by the widget's
        // metricId.
        CharSequence metricName = ((GoalInputFragment) getParentFragment())
                .getModelManager().metricsInfo.getMetricName(widget.metricId);
        metricNameView.setText(metricName);
        // The recommendation card appears only when there is recommendation text and the fragment
        // is added. Otherwise it is hidden.
        if (!TextUtils.isEmpty(widget.recommendation) && isAdded()) {
            if (widget.icon != null) {
                ImageViewKt.loadImage(iconView, widget.icon);
            }
            // Bypass renders the recommendation's Markdown into styled text for descriptionView.
            Bypass bypass = new Bypass(getActivity());

            CharSequence makeHtml = bypass.markdownToSpannable(widget.recommendation);
            descriptionView.setText(makeHtml);
            markdownCard.setVisibility(0);
        } else {
            markdownCard.setVisibility(8);
        }
    }

    /**
     * Writes f into the value views in a shape chosen by the widget's data format and unit; widget
     * must be set.
     */
    public void updateValueText(float f) {
        String s = widget.unitsId;
        if (DataFormat.fromString(widget.dataFormatId) == DataFormat.HBA1C) {
            String s2 = unitFormatter.formatValueWithOptionalUnit(new Hba1cValue(f), false);
            ((TextView) getValueViews().get(0)).setText(s2);
        } else if (s != null && MetricUnit.fromString(s) == MetricUnit.WEIGHT_ST) {
            // Stone values become one string from UnitFormatter.formatStonesAsPounds in the first
            // value view.
            String formatted = UnitFormatter.formatStonesAsPounds(getActivity(), f);
            ((TextView) getValueViews().get(0)).setText(formatted);
        } else if (s != null && MetricUnit.fromString(s) == MetricUnit.DURATION_MINUTES) {
            // Minutes split into whole hours and the remainder: f = 135 puts 2 in view 0 and 15 in
            // view 1, and any fraction is dropped by the int casts.
            int hours = (int) (f / 60);
            ((TextView) getValueViews().get(0)).setText(String.valueOf(hours));
            int mins = (int) (f % 60);
            ((TextView) getValueViews().get(1)).setText(String.valueOf(mins));
        } else {
            List<TextView> primaryList = getValueViews();
            float rangeIncrement = widget.rangeIncrement;
            // getInstance uses the default locale, so grouping and the decimal separator follow
            // the device settings.
            NumberFormat formatter = NumberFormat.getInstance();
            // Decimal places follow the slider step: a step of 1 or more shows whole numbers, from
            // 0.1 up to 1 one decimal, and smaller steps two. With a step of 0.5, f = 72 shows as
            // 72.0 in a locale that uses a dot.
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
            // Only the first value view is written in this branch.
            for (int i = 0; i < 1; i++)
                primaryList.get(i).setText(arrays[i]);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Dependencies are set here, so the fields stay null until onAttach has run.
        AppComponentImpl appComponent = (AppComponentImpl) LorriroApp.instance.component;
        goalRepository = appComponent.progressServiceProvider.get();
        widgetRepository = appComponent.widgetRepository();
        ioScheduler = AndroidSchedulers.mainThread();
        mainScheduler = SchedulerProvider.provideInstance();
        unitFormatter = appComponent.createHba1cPresenter();
    }

    @Override
    public void onDestroyView() {
        // Clearing before super cancels pending widget loads and goal updates, so their callbacks
        // no longer run once the views are gone.
        disposables.clear();
        super.onDestroyView();
    }
}
