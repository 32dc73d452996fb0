/*
 * Checks that SliderModel refuses bad settings and shows how updateProgress turns an offset into a
 * position, a label and a fraction. The listener, Shown, keeps only the last label and fraction.
 * Its other callbacks do nothing, and valueFlow is empty, so no values come in from the view side.
 * Calling updateProgress before attach moves the position without reaching any listener.
 */
package app.rangeslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import io.reactivex.Observable;

import org.junit.Test;

/** The range slider's checks of its settings and the label and fraction it shows for a position. */
public class SliderModelTest {

    /**
     * fraction starts at -1 so that a value never set cannot be mistaken for a real fraction of 0.
     */
    static class Shown implements SliderModel.SliderListener {
        String label;
        float fraction = -1f;

        @Override public void setEnabled(boolean setEnabled) { }
        @Override public void setMax(int value) { }
        @Override public void setMin(int value) { }
        @Override public void setLabel(String value) { label = value; }
        @Override public void setProgressFraction(float value) { fraction = value; }
        @Override public void setLeftDividerPosition(float value) { }
        @Override public void setRightDividerPosition(float value) { }
        @Override public void setLimitRange(boolean enabled, int left, int right) { }
        /**
         * An empty stream means the view never pushes values into the model during these tests.
         */
        @Override public Observable<Integer> valueFlow() { return Observable.empty(); }
        @Override public void setLabelVisible(boolean visible) { }
    }

    /**
     * Fixes both boolean flags as true and false, so each test varies only the range, the dividers
     * and the start.
     */
    private static SliderModel model(int min, int max, float left, float right, int start) {
        return new SliderModel(min, max, left, right, true, false, start);
    }

    @Test
    public void settingsOutsideTheRulesAreRefused() {
        // The refused cases are a min below 0, a min equal to the max, a left divider above 100, a
        // left divider past the right one, and a start above the max.
        assertThrows(IllegalArgumentException.class, () -> model(-1, 50, -1f, -1f, 10));
        assertThrows(IllegalArgumentException.class, () -> model(20, 20, -1f, -1f, 20));
        assertThrows(IllegalArgumentException.class, () -> model(10, 50, 101f, -1f, 10));
        assertThrows(IllegalArgumentException.class, () -> model(10, 50, 60f, 40f, 10));
        assertThrows(IllegalArgumentException.class, () -> model(10, 50, -1f, -1f, 51));
        // Unset dividers (-1) and equal ones pass.
        model(10, 50, 40f, 40f, 10);
    }

    @Test
    public void aPositionShowsItsValueAndFractionWithASuffixAtTheTop() {
        SliderModel slider = model(10, 50, -1f, -1f, 10);
        Shown shown = new Shown();
        slider.updateProgress(5);
        // Progress is an offset from min: 5 gives 10 + 5 = 15.
        assertEquals(15, slider.getPosition());
        // Nothing has been shown because no listener was attached yet.
        assertNull(shown.label);

        slider.attach(shown);
        slider.updateProgress(20);
        assertEquals("30", shown.label);
        // 20 of the 40-wide range 10..50 gives fraction 0.5; the label is the position, 10 + 20 =
        // 30.
        assertEquals(0.5f, shown.fraction, 0f);
        slider.updateProgress(40);
        // 40 reaches the max of 50, which is shown with a "+" and fraction 1.
        assertEquals("50+", shown.label);
        assertEquals(1f, shown.fraction, 0f);
    }
}
