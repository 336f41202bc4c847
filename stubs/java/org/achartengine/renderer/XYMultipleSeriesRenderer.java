// Stand-in for AChartEngine (org.achartengine): settings of an XY (bar) chart: axes ranges, titles, labels, grid.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private String xTitle = "";
    private String yTitle = "";
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    private boolean showGridX;
    private int marginsColor;
    private double barSpacing;
    private int xLabelsColor = 0xffaaaaaa;
    private int yLabelsColor = 0xffaaaaaa;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title == null ? "" : title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        yTitle = title == null ? "" : title;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** Number of automatic x labels; 0 shows only the text labels. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    /** Text size of the values drawn on the bars, for every series. */
    public void setChartValuesTextSize(float size) {
        for (int i = 0; i < getSeriesRendererCount(); i++) getSeriesRendererAt(i).setChartValuesTextSize(size);
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /**
     * This stub ignores the scale. One y-label colour and one alignment serve every scale, unlike
     * AChartEngine, which keeps each per scale.
     */
    public int getYLabelsColor(int scale) {
        return yLabelsColor;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign(int scale) {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }
}
