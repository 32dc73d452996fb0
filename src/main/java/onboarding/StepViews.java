package onboarding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * The views that a step's layout holds, as the steps read them (the merged DispatchTask and
 * PayloadSyncer kinds that held them): the root, then the step's views in their order. The
 * birthday: its input layout and text; the due date: its text and the "unknown" link; smoking and
 * stress: the seekbar and the stop-date input or the slider; gender: the female button, the
 * subtitle, the male button and the "unspecified" link.
 */
public final class StepViews {
    public final View root;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object extra;
    /** The due-date step's names for its two views. */
    public final Object dueDateText;
    public final Object unknownDueDateText;

    public StepViews(View root, Object secondary, Object tertiary) {
        this(root, secondary, tertiary, null, null);
    }

    public StepViews(View root, Object secondary, Object tertiary, Object quaternary, Object extra) {
        this.root = root;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.extra = extra;
        this.dueDateText = secondary;
        this.unknownDueDateText = tertiary;
    }

    public View getRoot() {
        return root;
    }

    public LinearLayout getLinearLayout() {
        return (LinearLayout) root;
    }

    public RelativeLayout getRelativeLayout() {
        return (RelativeLayout) root;
    }

    public ScrollView getScrollView() {
        return (ScrollView) root;
    }
}
