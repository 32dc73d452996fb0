/*
 * A goal input screen where the goal is picked on a SeekBar, with each slider step standing for
 * one widget increment above the widget's range minimum. onAttach pulls dependencies from the app
 * component. onCreateView inflates and binds the layout, fills the value and unit label lists and
 * registers itself as the slider listener. bindWidget maps the widget's range and goal onto slider
 * steps and writes the range end labels, and moving the slider maps the step back into goalValue
 * and the value text. onDestroyView drops the binding and empties the label lists, which the next
 * onCreateView fills again.
 */
package app.dashboard.ruler;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import api.SchedulerProvider;

import app.di.AppComponentImpl;
import app.metrics.MetricFormatter;
import app.onboarding2.Hba1cValue;

import com.allianz.wellness.R;
import com.lorriro.LorriroApp;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.storage.model.Widget;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

import com.allianz.wellness.databinding.FragmentDashboardSliderBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SliderFragment extends GoalInputBaseFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set by inflateLayout and set to null in onDestroyView, so it is only usable while the view
     * exists.
     */
    public FragmentDashboardSliderBinding binding;
    public MetricFormatter valueFormatter;
    /**
     * Filled by onCreateView with the primary and secondary value TextViews, in that order, and
     * returned by getValueViews.
     */
    public List<TextView> primaryLabels = new ArrayList<>();
    /**
     * Filled by onCreateView with the primary and secondary unit TextViews, in that order, and
     * returned by getUnitViews.
     */
    public List<TextView> secondaryLabels = new ArrayList<>();

    @Override // app.dashboard.ruler.GoalInputBaseFragment
    public View inflateLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_dashboard_slider, viewGroup, false);
        // Each lookup first records the id it is about to check, so on failure the exception names
        // the first required view that the inflated layout lacks.
        int missingId = R.id.done_button;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.done_button);
        if (button != null) {
            missingId = R.id.icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.icon);
            if (imageView != null) {
                missingId = R.id.metric;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.metric);
                if (textView != null) {
                    missingId = R.id.primary_container;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.primary_container);
                    if (relativeLayout != null) {
                        missingId = R.id.primary_unit_text;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.primary_unit_text);
                        if (textView2 != null) {
                            missingId = R.id.primary_value_text;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.primary_value_text);
                            if (textView3 != null) {
                                missingId = R.id.recommendation;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.recommendation);
                                if (textView4 != null) {
                                    missingId = R.id.recommendation_container;
                                    CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, R.id.recommendation_container);
                                    if (cardView != null) {
                                        missingId = R.id.secondary_container;
                                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.secondary_container);
                                        if (relativeLayout2 != null) {
                                            missingId = R.id.secondary_unit_text;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.secondary_unit_text);
                                            if (textView5 != null) {
                                                missingId = R.id.secondary_value_text;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, R.id.secondary_value_text);
                                                if (textView6 != null) {
                                                    missingId = R.id.slider;
                                                    SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.slider);
                                                    if (seekBar != null) {
                                                        missingId = R.id.slider_label_max;
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, R.id.slider_label_max);
                                                        if (textView7 != null) {
                                                            missingId = R.id.slider_label_min;
                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, R.id.slider_label_min);
                                                            if (textView8 != null) {
                                                                // The binding is created only after every view
                                                                // checked above is found, and the root must be a
                                                                // LinearLayout for the cast below.
                                                                this.binding = FragmentDashboardSliderBinding.bind(inflate);
                                                                return (LinearLayout) inflate;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // app.dashboard.ruler.GoalInputBaseFragment
    public List<TextView> getValueViews() {
        return this.primaryLabels;
    }

    @Override // app.dashboard.ruler.GoalInputBaseFragment
    public List<TextView> getUnitViews() {
        return this.secondaryLabels;
    }

    @Override // app.dashboard.ruler.GoalInputBaseFragment
    public void setupViews() {
        // Reads the binding, so it must run after inflateLayout; it copies the shared views into
        // the base class's fields.
        FragmentDashboardSliderBinding screenBinding = this.binding;
        this.metricNameView = (TextView) screenBinding.metric;
        this.iconView = (ImageView) screenBinding.icon;
        this.markdownCard = (CardView) screenBinding.recommendationContainer;
        this.descriptionView = (TextView) screenBinding.recommendation;
        this.setGoalButton = (Button) screenBinding.doneButton;
    }

    @Override // app.dashboard.ruler.GoalInputBaseFragment
    public void bindWidget() {
        super.bindWidget();
        Widget widget = this.widget;
        float rangeMax = widget.rangeMax;
        float rangeMin = widget.rangeMin;
        float increment = widget.rangeIncrement;
        // Slider steps are the range divided by the increment, truncated toward zero. Example:
        // rangeMin 50, rangeMax 150 and increment 0.5 give max 200, and a goalValue of 75 gives
        // progress 50. A zero increment yields infinite or NaN quotients, which the int casts turn
        // into extreme int values or 0.
        int max = (int) ((rangeMax - rangeMin) / increment);
        int progress = (int) ((widget.goalValue - rangeMin) / increment);
        // Only the lower end is clamped here: a goal below rangeMin, such as 40 with the numbers
        // above, gives -20 and becomes 0.
        if (progress < 0) {
            progress = 0;
        }
        // Range labels are written only while there is a parent fragment. Otherwise they keep their
        // earlier text.
        if (getParentFragment() != null) {
            // HbA1c ranges are formatted through unitFormatter. Every other format converts the
            // widget's unit through the parent, which must be a GoalInputFragment for the cast,
            // and formats both ends with valueFormatter.
            if (DataFormat.fromString(widget.dataFormatId) == DataFormat.HBA1C) {
                ((TextView) this.binding.sliderLabelMin).setText(this.unitFormatter.formatValue(new Hba1cValue(this.widget.rangeMin)));
                ((TextView) this.binding.sliderLabelMax).setText(this.unitFormatter.formatValue(new Hba1cValue(this.widget.rangeMax)));
            } else {
                String unit = ((GoalInputFragment) getParentFragment()).convertUnits(new String[]{this.widget.unitsId})[0];
                MetricFormatter metricFormatter = this.valueFormatter;
                Widget widget2 = this.widget;
                String format = metricFormatter.format(widget2.rangeMin, widget2.unitsId, unit);
                MetricFormatter metricFormatter2 = this.valueFormatter;
                Widget widget3 = this.widget;
                String format2 = metricFormatter2.format(widget3.rangeMax, widget3.unitsId, unit);
                ((TextView) this.binding.sliderLabelMin).setText(format);
                ((TextView) this.binding.sliderLabelMax).setText(format2);
            }
        }
        ((SeekBar) this.binding.slider).setMax(max);
        // The animated setProgress overload exists from API 24, and older versions jump straight
        // to the step.
        if (Build.VERSION.SDK_INT >= 24) {
            ((SeekBar) this.binding.slider).setProgress(progress, true);
        } else {
            ((SeekBar) this.binding.slider).setProgress(progress);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists are cleared because onCreateView adds the four label views again each time;
        // without this they would keep views of the destroyed layout.
        this.binding = null;
        this.primaryLabels.clear();
        this.secondaryLabels.clear();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Dependencies come from the application component, and the unitFormatter and
        // valueFormatter set here are read by bindWidget.
        AppComponentImpl appComponent = (AppComponentImpl) LorriroApp.instance.component;
        this.goalRepository = appComponent.progressServiceProvider.get();
        this.widgetRepository = appComponent.widgetRepository();
        this.ioScheduler = AndroidSchedulers.mainThread();
        this.mainScheduler = SchedulerProvider.provideInstance();
        this.unitFormatter = appComponent.hba1cPresenter();
        this.valueFormatter = appComponent.metricFormatter();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Widget widget = this.widget;
        // Skips the update until a widget is bound, since range and increment come from it. The
        // fromUser flag is not checked, so bindWidget's own setProgress also rewrites goalValue.
        if (widget != null) {
            float rangeMin = widget.rangeMin;
            // This inverts the mapping in bindWidget: step 50 with increment 0.5 and rangeMin 50
            // gives 75. A goal that fell between steps comes back as the lower step's value.
            float value = (i * widget.rangeIncrement) + rangeMin;
            this.goalValue = value;
            this.updateValueText(value);
        }
    }

    /**
     * Touch start and stop need no handling, because all work happens in onProgressChanged.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // inflateLayout must run first, since it sets the binding that the following lines read.
        View inflateLayout = inflateLayout(layoutInflater, viewGroup);
        this.primaryLabels.add((TextView) this.binding.primaryValueText);
        this.primaryLabels.add((TextView) this.binding.secondaryValueText);
        this.secondaryLabels.add((TextView) this.binding.primaryUnitText);
        this.secondaryLabels.add((TextView) this.binding.secondaryUnitText);
        ((SeekBar) this.binding.slider).setOnSeekBarChangeListener(this);
        return inflateLayout;
    }
}
