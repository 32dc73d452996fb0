package onboarding;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The weight step's views as it reads them (the merged BuddyHeightBinding's kind that held them):
 * the three unit labels, the ruler and its slider.
 */
public final class WeightStepViews {
    public final RelativeLayout root;
    public final View spacingBottom;
    public final Object kilogramsText;
    public final Object poundsText;
    public final Object stonesText;
    public final Object weightView;
    public final Object weightViewSlider;

    public WeightStepViews(RelativeLayout root, View spacingBottom, Object kilogramsText, Object poundsText,
            Object stonesText, Object weightView, Object weightViewSlider) {
        this.root = root;
        this.spacingBottom = spacingBottom;
        this.kilogramsText = kilogramsText;
        this.poundsText = poundsText;
        this.stonesText = stonesText;
        this.weightView = weightView;
        this.weightViewSlider = weightViewSlider;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
