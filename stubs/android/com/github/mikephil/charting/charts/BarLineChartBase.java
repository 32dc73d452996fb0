// Stand-in for MPAndroidChart's BarLineChartBase (MPAndroidChart is not served): a chart with an
// x axis and a left and a right y axis. It draws the grid, the limit lines (behind or over the
// data), the series that a subclass draws, the selected value, the axis lines and the labels,
// and selects the value nearest a tap. Zooming and scaling are not offered.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean doubleTapToZoomEnabled = true;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency side) {
        return side == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        // The stand-in never scales.
    }

    public void setPinchZoom(boolean enabled) {
        // The stand-in never zooms.
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    /**
     * The flag is only stored here, so a double tap never zooms in this stub. MPAndroidChart zooms
     * in on a double tap while the flag is set.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /** The room left beside the first and last x value, such as half a bar. */
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        xAxis.calculate(data.getXMin() - xPadding(), data.getXMax() + xPadding());
        axisLeft.calculate(data.getYMin(YAxis.AxisDependency.LEFT), data.getYMax(YAxis.AxisDependency.LEFT));
        axisRight.calculate(data.getYMin(YAxis.AxisDependency.RIGHT), data.getYMax(YAxis.AxisDependency.RIGHT));
    }

    public float xToPixel(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (range == 0f ? 0f : (x - xAxis.getAxisMinimum()) / range * content.width());
    }

    public float yToPixel(float y, YAxis.AxisDependency side) {
        YAxis axis = getAxis(side);
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (range == 0f ? 0f : (y - axis.getAxisMinimum()) / range * content.height());
    }

    private float pixelToX(float pixel) {
        return xAxis.getAxisMinimum() + (pixel - content.left) / content.width()
                * (xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
    }

    private void useLabelStyle(AxisBase axis) {
        labelPaint.setColor(axis.getTextColor());
        labelPaint.setTextSize(dp(axis.getTextSize()));
        labelPaint.setTypeface(axis.getTypeface());
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float widestLabel(AxisBase axis) {
        useLabelStyle(axis);
        float widest = 0f;
        for (int i = 0; i < axis.getEntries().length; i++) {
            widest = Math.max(widest, labelPaint.measureText(axis.getFormattedLabel(i)));
        }
        return widest;
    }

    /** The data's area: the view less the room the enabled axes' labels take. */
    private void layoutContent() {
        float gap = dp(6f);
        float left = getPaddingLeft() + gap + (showsLabels(axisLeft) ? widestLabel(axisLeft) + gap : 0f);
        float right = getWidth() - getPaddingRight() - gap - (showsLabels(axisRight) ? widestLabel(axisRight) + gap : 0f);
        float xLabels = 0f;
        if (showsLabels(xAxis)) {
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float widest = widestLabel(xAxis);
            float height = labelPaint.getFontSpacing();
            xLabels = (float) (Math.abs(widest * Math.sin(angle)) + Math.abs(height * Math.cos(angle))) + gap;
        }
        // Any position other than BOTTOM puts the x labels above the data here. MPAndroidChart
        // also offers both-sided and inside placements.
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = getPaddingTop() + gap + (bottom ? 0f : xLabels);
        content.set(left, top, Math.max(left + 1f, right),
                Math.max(top + 1f, getHeight() - getPaddingBottom() - gap - (bottom ? xLabels : 0f)));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        layoutContent();
        drawGrid(canvas);
        drawLimitLines(canvas, true);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        if (highlight != null) {
            DataSet<?> set = data.getDataSetByIndex(highlight.getDataSetIndex());
            if (set != null && set.isHighlightEnabled()) drawHighlight(canvas, set);
        }
        canvas.restore();
        drawLimitLines(canvas, false);
        drawAxisLines(canvas);
        drawLabels(canvas);
    }

    /** Draws every series inside the data's area. */
    protected abstract void drawData(Canvas canvas);

    /** Marks the selected value of the given series. */
    protected abstract void drawHighlight(Canvas canvas, DataSet<?> set);

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        // Grid lines here are always solid and 1dp wide. MPAndroidChart uses each axis's own grid
        // line width and dash effect.
        paint.setStrokeWidth(dp(1f));
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) continue;
            paint.setColor(axis.getGridColor());
            for (float value : axis.getEntries()) {
                float y = yToPixel(value, axis.getAxisDependency());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (float value : xAxis.getEntries()) {
                float x = xToPixel(value);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
    }

    /**
     * Only the line itself is drawn, so a limit line's label, which MPAndroidChart draws beside
     * it, is not shown here.
     */
    private void drawLimitLines(Canvas canvas, boolean behindData) {
        paint.setStyle(Paint.Style.STROKE);
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) continue;
            for (LimitLine line : axis.getLimitLines()) {
                float y = yToPixel(line.getLimit(), axis.getAxisDependency());
                if (y < content.top || y > content.bottom) continue;
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(dp(line.getLineWidth()));
                paint.setPathEffect(line.getDashPathEffect());
                Path path = new Path();
                path.moveTo(content.left, y);
                path.lineTo(content.right, y);
                canvas.drawPath(path, paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawAxisLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
    }

    private void drawLabels(Canvas canvas) {
        float gap = dp(6f);
        if (showsLabels(xAxis)) {
            useLabelStyle(xAxis);
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float angle = xAxis.getLabelRotationAngle();
            labelPaint.setTextAlign(angle == 0f ? Paint.Align.CENTER : Paint.Align.RIGHT);
            float[] entries = xAxis.getEntries();
            for (int i = 0; i < entries.length; i++) {
                float x = xToPixel(entries[i]);
                if (x < content.left - 1f || x > content.right + 1f) continue;
                float y = bottom ? content.bottom + gap + labelPaint.getTextSize() : content.top - gap;
                canvas.save();
                canvas.rotate(-angle, x, y - labelPaint.getTextSize() / 2f);
                canvas.drawText(xAxis.getFormattedLabel(i), x, y, labelPaint);
                canvas.restore();
            }
        }
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (!showsLabels(axis)) continue;
            useLabelStyle(axis);
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            labelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            // Y labels always sit outside the data area here, while MPAndroidChart can also place
            // them inside the chart.
            float x = left ? content.left - gap : content.right + gap;
            float[] entries = axis.getEntries();
            for (int i = 0; i < entries.length; i++) {
                float y = yToPixel(entries[i], axis.getAxisDependency()) + labelPaint.getTextSize() / 3f;
                canvas.drawText(axis.getFormattedLabel(i), x, y, labelPaint);
            }
        }
    }

    /** A tap selects the value nearest to it along x, over all series that can be highlighted. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || data == null) return false;
        // Every ACTION_UP counts as a tap here, even at the end of a drag, and tapping the
        // selected value again keeps it selected. MPAndroidChart selects only on a single tap
        // without scrolling and clears the selection when the same value is tapped again.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (isHighlightPerTapEnabled()) {
                float x = pixelToX(event.getX());
                int nearestSet = -1;
                Entry nearest = null;
                for (int i = 0; i < data.getDataSetCount(); i++) {
                    DataSet<?> set = data.getDataSetByIndex(i);
                    Entry entry = set.isHighlightEnabled() ? set.getEntryForXValue(x) : null;
                    if (entry != null && (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x))) {
                        nearest = entry;
                        nearestSet = i;
                    }
                }
                highlightValue(nearest == null ? x : nearest.getX(), nearest == null ? 0f : nearest.getY(), nearestSet);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
