// Stand-in for AChartEngine (org.achartengine): draws a CategorySeries as pie slices with their labels.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries series;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries series, DefaultRenderer renderer) {
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] m = renderer.getMargins();
        int count = series.getItemCount();
        double total = 0;
        for (int i = 0; i < count; i++) total += series.getValue(i);
        if (count == 0 || total <= 0 || renderer.getSeriesRendererCount() == 0) return;
        paint.setTextSize(renderer.getLabelsTextSize());
        float left = x + m[1], top = y + m[0], right = x + width - m[3], bottom = y + height - m[2];
        float radius = Math.max(1, Math.min(right - left, bottom - top) / 2 - paint.getTextSize() * 2);
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 0;
        for (int i = 0; i < count; i++) {
            float sweep = (float) (series.getValue(i) / total * 360);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float lx = cx + (float) Math.cos(mid) * (radius + paint.getTextSize() / 2);
            float ly = cy + (float) Math.sin(mid) * (radius + paint.getTextSize() / 2);
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(series.getCategory(i), lx, ly, paint);
            angle += sweep;
        }
    }
}
