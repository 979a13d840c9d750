// Stands in for MPAndroidChart (com.github.mikephil.charting): a small line chart with x labels and a marker for the touched entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private List<String> xVals;
    private List<Entry> entries;
    private String label;
    private MarkerView marker;
    private String description = "Description";
    private Entry touched;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * density);
        line.setColor(Color.rgb(140, 234, 255));
        text.setColor(Color.DKGRAY);
        text.setTextSize(10 * density);
    }

    /**
     * Only the first data set is read here, unlike MPAndroidChart, whose LineChart draws every
     * data set in the LineData.
     */
    public void setData(LineData data) {
        xVals = data.getXVals();
        entries = data.getDataSetByIndex(0).getYVals();
        label = data.getDataSetByIndex(0).getLabel();
        touched = null;
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private float pad() {
        return 16 * density;
    }

    private float x(int index) {
        int n = Math.max(xVals.size(), 1);
        return pad() + (getWidth() - 2 * pad()) * (n == 1 ? 0.5f : index / (float) (n - 1));
    }

    private float y(float val, float min, float max) {
        float bottom = getHeight() - pad() - text.getTextSize();
        return max == min ? (pad() + bottom) / 2 : bottom - (bottom - pad()) * (val - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (entries == null || entries.isEmpty()) {
            canvas.drawText("No chart data available.", pad(), getHeight() / 2f, text);
            return;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float px = x(e.getXIndex()), py = y(e.getVal(), min, max);
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
            canvas.drawCircle(px, py, 3 * density, text);
        }
        canvas.drawPath(path, line);
        for (int i = 0; i < xVals.size(); i++) {
            String label = xVals.get(i);
            canvas.drawText(label, x(i) - text.measureText(label) / 2, getHeight() - pad() / 2, text);
        }
        canvas.drawText(label, pad(), pad(), text);
        canvas.drawText(description, getWidth() - pad() - text.measureText(description), pad(), text);
        if (touched != null && marker != null) {
            float px = x(touched.getXIndex()), py = y(touched.getVal(), min, max);
            marker.refreshContent(touched, new Highlight(touched.getXIndex(), 0));
            marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            canvas.save();
            canvas.translate(px + marker.getXOffset(px), py + marker.getYOffset(py));
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Every touch event, moves included, highlights the nearest entry and is consumed here, unlike
     * MPAndroidChart, which also turns gestures into dragging and scaling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries == null || entries.isEmpty()) {
            return false;
        }
        // The entry nearest to the finger along the x axis is highlighted.
        Entry nearest = null;
        for (Entry e : entries) {
            if (nearest == null || Math.abs(x(e.getXIndex()) - event.getX()) < Math.abs(x(nearest.getXIndex()) - event.getX())) {
                nearest = e;
            }
        }
        touched = nearest;
        invalidate();
        return true;
    }
}
