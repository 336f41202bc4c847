// Stand-in for AChartEngine (org.achartengine): draws the series of a dataset as bars on x/y axes, with the
// renderer's ranges, grid, labels, titles and values.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart extends AbstractChart {
    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        int n = dataset.getSeriesCount();
        double xMin = r.getXAxisMin(), xMax = r.getXAxisMax(), yMin = r.getYAxisMin(), yMax = r.getYAxisMax();
        double dataXMin = Double.MAX_VALUE, dataXMax = -Double.MAX_VALUE, dataYMax = 0;
        for (int s = 0; s < n; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dataXMin = Math.min(dataXMin, series.getX(i));
                dataXMax = Math.max(dataXMax, series.getX(i));
                dataYMax = Math.max(dataYMax, series.getY(i));
            }
        }
        if (Double.isNaN(xMin)) xMin = dataXMin == Double.MAX_VALUE ? 0 : dataXMin - 0.5;
        if (Double.isNaN(xMax)) xMax = dataXMax == -Double.MAX_VALUE ? 1 : dataXMax + 0.5;
        if (Double.isNaN(yMin)) yMin = 0;
        if (Double.isNaN(yMax)) yMax = dataYMax > yMin ? dataYMax : yMin + 1;
        int[] m = r.getMargins();
        float left = x + m[1], top = y + m[0] + r.getChartTitleTextSize() * 1.5f;
        float right = x + width - m[3], bottom = y + height - m[2] - r.getLabelsTextSize() * 1.5f;
        paint.setColor(r.getMarginsColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        final double xScale = (right - left) / (xMax - xMin), yScale = (bottom - top) / (yMax - yMin);
        // y labels and horizontal grid
        paint.setTextSize(r.getLabelsTextSize());
        for (int i = 0; i <= r.getYLabels(); i++) {
            double v = yMin + (yMax - yMin) * i / Math.max(1, r.getYLabels());
            float py = (float) (bottom - (v - yMin) * yScale);
            paint.setColor(r.getYLabelsColor(0));
            paint.setTextAlign(r.getYLabelsAlign(0));
            canvas.drawText(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v), x + 2, py, paint);
            if (r.isShowGridX()) {
                paint.setColor(r.getAxesColor());
                canvas.drawLine(left, py, right, py, paint);
            }
        }
        // x labels
        paint.setColor(r.getXLabelsColor());
        paint.setTextAlign(r.getXLabelsAlign());
        float labelY = bottom + r.getLabelsTextSize() * 1.2f;
        for (int i = 0; i < r.getXLabels(); i++) {
            double v = xMin + (xMax - xMin) * (i + 0.5) / r.getXLabels();
            canvas.drawText(String.valueOf(Math.round(v)), (float) (left + (v - xMin) * xScale), labelY, paint);
        }
        for (Map.Entry<Double, String> e : r.getXTextLabels().entrySet()) {
            canvas.drawText(e.getValue(), (float) (left + (e.getKey() - xMin) * xScale), labelY, paint);
        }
        // bars
        double slot = xScale * (1 - Math.min(0.9, r.getBarSpacing() / (1 + r.getBarSpacing())));
        double barWidth = type == Type.STACKED || n == 0 ? slot : slot / n;
        for (int s = 0; s < n; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = r.getSeriesRendererAt(s % Math.max(1, r.getSeriesRendererCount()));
            for (int i = 0; i < series.getItemCount(); i++) {
                float cx = (float) (left + (series.getX(i) - xMin) * xScale);
                float bl = (float) (type == Type.STACKED ? cx - slot / 2 : cx - slot / 2 + s * barWidth);
                float top2 = (float) (bottom - (Math.min(series.getY(i), yMax) - yMin) * yScale);
                paint.setColor(sr.getColor());
                canvas.drawRect(bl, top2, (float) (bl + barWidth), bottom, paint);
                if (sr.isDisplayChartValues()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(sr.getChartValuesTextSize());
                    double v = series.getY(i);
                    canvas.drawText(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v),
                            (float) (bl + barWidth / 2), top2 - 4, paint);
                }
            }
        }
        // axes and titles
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setColor(r.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.getChartTitleTextSize());
        canvas.drawText(r.getChartTitle(), x + width / 2f, y + m[0] + r.getChartTitleTextSize(), paint);
        paint.setTextSize(r.getAxisTitleTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(r.getYTitle(), x + 2, top - 4, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(r.getXTitle(), right, y + height - 2, paint);
    }
}
