// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
// It has only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * A plain bar chart View: holds a BarData and draws its bars, axis labels, optional grid lines,
 * values, legend and description in onDraw. animateXY grows the bars in. There is no touch
 * handling: setPinchZoom and setDoubleTapToZoomEnabled are only stored (the stand-in never zooms).
 */
public class BarChart extends View {

    private static final int Y_LABEL_COUNT = 6;
    private static final float BAR_WIDTH = 0.85f;
    private static final ValueFormatter DEFAULT_VALUE_FORMATTER = new ValueFormatter() {
    };

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;

    private String noDataText = "No chart data available.";
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawBarShadow;
    private boolean drawGridBackground;

    private long animStart;
    private int animDurationX;
    private int animDurationY;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only this inflation constructor exists here, while MPAndroidChart's BarChart also has
     * BarChart(Context) and BarChart(Context, AttributeSet, int).
     */
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Text is 10sp dark grey in this stub, while MPAndroidChart's components default to 10dp
        // black text.
        textPaint.setTextSize(px(10, TypedValue.COMPLEX_UNIT_SP));
        textPaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(px(1, TypedValue.COMPLEX_UNIT_DIP));
        barPaint.setStyle(Paint.Style.FILL);
    }

    private float px(float v, int unit) {
        return TypedValue.applyDimension(unit, v, getResources().getDisplayMetrics());
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
        invalidate();
    }

    /** Values are written on the bars only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    /** Grey full-height column behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /** Light grey fill behind the plot area. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description desc) {
        this.description = desc;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Bars appear left to right over durationMillisX and grow upward over durationMillisY. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animStart = SystemClock.uptimeMillis();
        animDurationX = durationMillisX;
        animDurationY = durationMillisY;
        invalidate();
    }

    private float phase(int duration) {
        if (duration <= 0) {
            return 1f;
        }
        return Math.min(1f, (SystemClock.uptimeMillis() - animStart) / (float) duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.rgb(247, 189, 51));
                canvas.drawText(noDataText, w / 2f, h / 2f, textPaint);
                textPaint.setColor(Color.DKGRAY);
            }
            return;
        }
        float phaseX = phase(animDurationX);
        float phaseY = phase(animDurationY);

        // Data bounds.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float yMinData = Float.MAX_VALUE, yMaxData = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMinData = Math.min(yMinData, e.getY());
                yMaxData = Math.max(yMaxData, e.getY());
            }
        }
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, yMinData);
        float yMax = Math.max(yMaxData, yMin);
        if (yMax - yMin <= 0f) {
            yMax = yMin + 1f;
        }
        yMax += (yMax - yMin) * 0.1f; // room for the value text above the tallest bar
        float xStart = xMin - 0.5f;
        float xRange = (xMax - xMin) + 1f;

        // Plot area.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textH = fm.descent - fm.ascent;
        float gap = px(4, TypedValue.COMPLEX_UNIT_DIP);
        float[] ticks = new float[Y_LABEL_COUNT];
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            ticks[i] = yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1);
        }
        float leftW = axisLeft.isEnabled() ? labelWidth(axisLeft.getValueFormatter(), ticks) : 0f;
        float rightW = axisRight.isEnabled() ? labelWidth(axisRight.getValueFormatter(), ticks) : 0f;
        float left = getPaddingLeft() + leftW + gap;
        float right = w - getPaddingRight() - rightW - gap;
        float top = getPaddingTop() + textH;
        float bottom = h - getPaddingBottom() - gap;
        if (legend.isEnabled() || hasDescription()) {
            bottom -= textH + gap;
        }
        if (xAxis.isEnabled()) {
            bottom -= textH + gap;
        }
        if (right <= left || bottom <= top) {
            return;
        }
        float cw = right - left;
        float ch = bottom - top;

        if (drawGridBackground) {
            barPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, barPaint);
        }

        // Y axes: grid lines and labels.
        linePaint.setColor(Color.LTGRAY);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (float t : ticks) {
            float y = bottom - (t - yMin) / (yMax - yMin) * ch;
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, linePaint);
            }
            if (axisLeft.isEnabled()) {
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(t), left - gap, y + textH / 3f, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (float t : ticks) {
            float y = bottom - (t - yMin) / (yMax - yMin) * ch;
            if (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled() && !axisLeft.isEnabled()) {
                canvas.drawLine(left, y, right, y, linePaint);
            }
            if (axisRight.isEnabled()) {
                canvas.drawText(axisRight.getValueFormatter().getFormattedValue(t), right + gap, y + textH / 3f, textPaint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && yMin <= 0f && yMax >= 0f) {
            float y0 = bottom - (0f - yMin) / (yMax - yMin) * ch;
            linePaint.setColor(Color.GRAY);
            canvas.drawLine(left, y0, right, y0, linePaint);
        }

        // Bars and their values.
        float base = Math.max(yMin, Math.min(yMax, 0f));
        float basePx = bottom - (base - yMin) / (yMax - yMin) * ch;
        boolean drawValues = data.getEntryCount() < maxVisibleValueCount;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            int shown = (int) Math.ceil(entries.size() * phaseX);
            ValueFormatter vf = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_VALUE_FORMATTER;
            for (int i = 0; i < shown; i++) {
                BarEntry e = entries.get(i);
                float bl = left + (e.getX() - BAR_WIDTH / 2f - xStart) / xRange * cw;
                float br = left + (e.getX() + BAR_WIDTH / 2f - xStart) / xRange * cw;
                if (drawBarShadow) {
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bl, top, br, bottom, barPaint);
                }
                float v = base + (Math.max(yMin, e.getY()) - base) * phaseY;
                float vPx = bottom - (v - yMin) / (yMax - yMin) * ch;
                barPaint.setColor(set.getColor());
                canvas.drawRect(bl, Math.min(vPx, basePx), br, Math.max(vPx, basePx), barPaint);
                if (drawValues) {
                    String text = vf.getFormattedValue(e.getY());
                    canvas.drawText(text == null ? "" : text, (bl + br) / 2f, Math.min(vPx, basePx) - fm.descent - 2f, textPaint);
                }
            }
        }

        // X axis: line, grid lines, labels.
        if (xAxis.isEnabled()) {
            linePaint.setColor(Color.GRAY);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
            float labelY = bottom + gap - fm.ascent;
            ValueFormatter xf = xAxis.getValueFormatter();
            int count = xAxis.getLabelCount();
            if (xAxis.isForceLabelsEnabled()) {
                for (int i = 0; i < count; i++) {
                    float xv = xMin + (xMax - xMin) * i / (count - 1);
                    drawXLabel(canvas, xf, xv, left + (xv - xStart) / xRange * cw, top, bottom, labelY);
                }
            } else {
                List<BarEntry> entries = null;
                for (BarDataSet set : data.getDataSets()) {
                    if (!set.getEntries().isEmpty()) {
                        entries = set.getEntries();
                        break;
                    }
                }
                int step = Math.max(1, (int) Math.ceil(entries.size() / (float) count));
                for (int i = 0; i < entries.size(); i += step) {
                    float xv = entries.get(i).getX();
                    drawXLabel(canvas, xf, xv, left + (xv - xStart) / xRange * cw, top, bottom, labelY);
                }
            }
        }

        // Legend (bottom-left) and description (bottom-right).
        float footY = h - getPaddingBottom() - gap - fm.descent;
        if (legend.isEnabled()) {
            float x = getPaddingLeft() + gap;
            float box = textH * 0.6f;
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (BarDataSet set : data.getDataSets()) {
                barPaint.setColor(set.getColor());
                canvas.drawRect(x, footY - box, x + box, footY, barPaint);
                x += box + gap;
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, footY, textPaint);
                x += textPaint.measureText(label) + 2 * gap;
            }
        }
        if (hasDescription()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), w - getPaddingRight() - gap, footY, textPaint);
        }

        if (phaseX < 1f || phaseY < 1f) {
            postInvalidateOnAnimation();
        }
    }

    private void drawXLabel(Canvas canvas, ValueFormatter f, float value, float x, float top, float bottom, float labelY) {
        if (xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(Color.LTGRAY);
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        String text = f.getFormattedValue(value);
        canvas.drawText(text == null ? "" : text, x, labelY, textPaint);
    }

    private boolean hasDescription() {
        return description != null && description.isEnabled()
                && description.getText() != null && !description.getText().isEmpty();
    }

    private float labelWidth(ValueFormatter f, float[] values) {
        float max = 0f;
        for (float v : values) {
            String s = f.getFormattedValue(v);
            if (s != null) {
                max = Math.max(max, textPaint.measureText(s));
            }
        }
        return max;
    }
}
