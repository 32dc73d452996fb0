/*
 * Edits one weight entry with a horizontal ruler, in kilograms, in stones, or in pounds for any
 * other unit. onCreate sets the allowed range and the decimal mode from logData's unit type.
 * inflateView builds the binding and dateIndicator. loadArguments then sets up the number format,
 * unit label and ruler, and pushes the starting value through dispatchValue. onValueChanged, the
 * SliderListener callback given to the ruler listener, shows each value and stores it in logData.
 * isValueValid checks that stored value against the range and clamps it when it is outside.
 */
package app.hba1c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ruler.RulerAdapter;
import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import app.dashboard.ruler.SliderListener;
import com.allianz.wellness.databinding.FragmentLogdataWeightBinding;
import app.medication.EmptyIterators;
import app.metrics.UnitFormatter;

import com.allianz.wellness.R;
import com.lorriro.rest.model.data.MetricUnit;
import com.lorriro.rest.model.me.UserWeight;

import java.text.NumberFormat;
import java.util.Iterator;

import ui.RulerScrollListener;

/**
 * Allows users to log weight stats manually
 */
public class WeightLogFragment extends LogDataFragment implements SliderListener {

    public static final String TAG = WeightLogFragment.class.getSimpleName();

    public FragmentLogdataWeightBinding binding;

    public boolean useKilograms;
    public float maxWeight;
    public float minWeight;

    public NumberFormat numberFormat;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public String getScreenName2() {
        return TAG;
    }

    @Override
    public void loadArguments(View view) {
        super.loadArguments(view);
        if (getContext() == null) {
            return;
        }

        // Kilograms show one decimal place and other units none, so 72.46 kg displays as 72.5 and
        // 160.4 lb as 160. numberFormat must exist before onValueChanged first runs, because its
        // non-stone branch uses it.
        int numberDP = useKilograms ? 1 : 0;

        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(numberDP);
        numberFormat.setMaximumFractionDigits(numberDP);

        ((TextView) binding.weightUnit).setText(unitsInfo.getUnitsAbbreviation(logData.getUnitType()));
        float weight = logData.getValue();

        // A zero stored value counts as no entry, so the start comes from a new UserWeight
        // converted into the entry's unit, with pounds divided by 14 for stones.
        if (weight == 0) {
            UserWeight userWeight = new UserWeight();
            switch (MetricUnit.fromString(logData.getUnitType())) {
                case WEIGHT_ST:
                    weight = (float) userWeight.getPoundsValue() / 14f;
                    break;
                case WEIGHT_KG:
                    weight = (float) userWeight.getKilograms();
                    break;
                default:
                    weight = (float) userWeight.getPoundsValue();
            }
        }


        ((RecyclerView) binding.weightView).setHasFixedSize(true);
        ((RecyclerView) binding.weightView).setAdapter(new RulerAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
        ((RecyclerView) binding.weightView).setLayoutManager(layoutManager);

        // Integer.MAX_VALUE / 2 is 1073741823. The ruler starts at that index, shifted by -30.
        int initialIndex = Integer.MAX_VALUE / 2;
        layoutManager.scrollToPositionWithOffset(initialIndex, -30);

        // One ruler step is 0.1 kg for kilograms, one fourteenth of a stone (one pound) for
        // stones, and one pound for other units.
        float scaleStep;
        switch (MetricUnit.fromString(logData.getUnitType())) {
            case WEIGHT_KG:
                scaleStep = 0.1f;
                break;
            case WEIGHT_ST:
                scaleStep = (1f / 14);
                break;
            default:
                scaleStep = 1f;
        }

        // The ruler listener is built from the starting weight and from the range set in onCreate,
        // so onCreate must have run first. The first dispatchValue happens before the listener is
        // attached to the RecyclerView, so the starting value is pushed once without any
        // scrolling.
        RulerScrollListener rulerListener = new RulerScrollListener(layoutManager, weight, minWeight, maxWeight, scaleStep);
        rulerListener.sliderListener = this;
        rulerListener.dispatchValue(rulerListener.currentValue);
        ((RecyclerView) binding.weightView).addOnScrollListener(rulerListener);
    }

    @Override
    public boolean isValueValid() {
        float value = logData.getValue();
        // Both bounds are inclusive: in kilograms, 1 and 272.15543 both pass.
        if (minWeight <= value && value <= maxWeight) {
            return true;
        }
        // An out-of-range value is clamped to the nearer bound and stored, yet false is still
        // returned; in kilograms 300 becomes 272.15543 and 0.5 becomes 1. A NaN fails both
        // comparisons and becomes the minimum.
        value = value > maxWeight ? maxWeight : minWeight;
        logData.setValue(value);
        return false;
    }

    @Override
    public void onValueChanged(float v) {
        // Stone values are formatted by UnitFormatter and the separate unit label is hidden; other
        // units use numberFormat beside the unit label.
        if (MetricUnit.fromString(logData.getUnitType()) == MetricUnit.WEIGHT_ST) {
            ((TextView) binding.weightText).setText(UnitFormatter.formatStonesAsPounds(getActivity(), v));
            ((TextView) binding.weightUnit).setVisibility(View.GONE);
        } else {
            ((TextView) binding.weightText).setText(numberFormat.format(v));
        }

        // v is stored as received, so the saved value can carry more digits than the rounded text
        // shows.
        logData.setValue(v);
    }

    @Override
    public String getScreenName() {
        Iterator iterator = EmptyIterators.empty();
        String screenName = "LogWeight";
        while (iterator.hasNext()) {
            // Each element the iterator yields is appended after a slash; when it yields nothing,
            // the name stays "LogWeight".
            screenName = PathJoiner.join(screenName, "/", (String) iterator.next());
        }
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ranges by unit: kilograms run from 1 to 272.15543. Stones run from 0.1 to the pounds
        // value of UserWeight(272.15543f) divided by 14. Pounds run between the pounds values of
        // UserWeight(1f) and UserWeight(272.15543f). loadArguments and isValueValid read these
        // fields, so they must be set first.
        switch (MetricUnit.fromString(logData.getUnitType())) {
            case WEIGHT_ST:
                useKilograms = false;
                maxWeight = new UserWeight(272.15543f).getPoundsValue() / 14f;
                minWeight = 0.1f;
                break;

            case WEIGHT_KG:
                useKilograms = true;
                maxWeight = 272.15543f;
                minWeight = 1f;
                break;

            default:
                useKilograms = false;
                maxWeight = new UserWeight(272.15543f).getPoundsValue();
                minWeight = new UserWeight(1f).getPoundsValue();
                break;

        }
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_logdata_weight, parent, false);
        int i = R.id.container_weight;
        // Each required child is looked up in order and i is updated before each lookup, so the
        // exception below names the first child that is missing.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.container_weight);
        if (linearLayout != null) {
            i = R.id.date_indicator;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.date_indicator);
            if (textView != null) {
                i = R.id.metric;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.metric);
                if (textView2 != null) {
                    i = R.id.spacing_bottom;
                    View view2 = ViewBindings.findChildViewById(view, R.id.spacing_bottom);
                    if (view2 != null) {
                        i = R.id.weight_text;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.weight_text);
                        if (textView3 != null) {
                            i = R.id.weight_unit;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.weight_unit);
                            if (textView4 != null) {
                                i = R.id.weight_view;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.weight_view);
                                if (recyclerView != null) {
                                    i = R.id.weight_view_slider;
                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.weight_view_slider);
                                    if (imageView != null) {
                                        RelativeLayout root = (RelativeLayout) view;
                                        binding = FragmentLogdataWeightBinding.bind(root);

                                        // dateIndicator is set to the date_indicator child found
                                        // above.
                                        dateIndicator = textView;

                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i into the resource's
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
