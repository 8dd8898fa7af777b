/*
 * Draws a single polyline with one stroke paint. setData supplies the points and triggers a
 * redraw, and onDraw scales them to the view's current size.
 */
package com.renrelio.logammulia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Draws the prices as a line over time: x from the timestamps, y from the prices.
public class ChartView extends View {

    List<Long> times = new ArrayList<>();
    List<Long> prices = new ArrayList<>();
    private Paint paint = new Paint();

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#B8860B"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * Stores the lists by reference, and invalidate schedules onDraw. times is indexed by the
     * positions in prices, so it needs at least as many entries, and its first and last entries
     * set the x span.
     */
    public void setData(List<Long> times, List<Long> prices) {
        this.times = times;
        this.prices = prices;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (prices.isEmpty())
            return;
        long first = times.get(0);
        // Math.max(1, ...) keeps both divisors non-zero. A single point, or all equal values, then
        // lands at x 0 or on the bottom edge.
        long span = Math.max(1, times.get(times.size() - 1) - first);
        long min = Collections.min(prices);
        long range = Math.max(1, Collections.max(prices) - min);
        Path path = new Path();
        for (int i = 0; i < prices.size(); i++) {
            // Example: width 1000 and times 0, 50, 100 give x values 0, 500 and 1000.
            float x = (times.get(i) - first) * getWidth() / (float) span;
            // Canvas y grows downward, so the value is flipped: the minimum lands on the bottom
            // edge and the maximum on the top.
            float y = getHeight() - (prices.get(i) - min) * getHeight() / (float) range;
            if (i == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
