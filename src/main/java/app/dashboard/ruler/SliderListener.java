/*
 * Single-method callback interface that takes a float value.
 */
package app.dashboard.ruler;

public interface SliderListener {
    void onValueChanged(float value);
}
