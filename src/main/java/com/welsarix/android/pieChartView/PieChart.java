/*
 * Custom view that draws a pie chart in a centred square inside its bounds. Slices come from
 * setChartData and a centre label from setAboutChart, and each setter redraws the view. onDraw
 * sweeps the slices clockwise from the top, then draws the label on top of them.
 */
package com.welsarix.android.pieChartView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import chart.PieSlice;

/**
 * Draws each slice as its percent of a full circle, clockwise from the top, with a text in the
 * middle.
 */
public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<PieSlice> slices = new ArrayList<>();
    private String aboutChart = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(List<PieSlice> slices) {
        this.slices = slices;
        invalidate();
    }

    public void setAboutChart(String aboutChart) {
        this.aboutChart = aboutChart;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets the size, so the pie stays round in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // Canvas angles start at three o'clock, so -90 moves the first slice to the top.
        float start = -90;
        paint.setStyle(Paint.Style.FILL);
        for (PieSlice slice : slices) {
            // A percent becomes degrees, for example 25 gives 90. Percents are not scaled to their
            // sum, so a total under 100 leaves a gap and a total over 100 overlaps.
            float sweep = slice.getPercent() * 360f / 100f;
            paint.setColor(slice.getColor());
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(Color.BLACK);
        // Text height is a sixth of the pie's side.
        paint.setTextSize(size / 6);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text vertically.
        canvas.drawText(aboutChart, bounds.centerX(), bounds.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
