/*
 * Builds achartengine objects for an XY chart: one series renderer per colour, one series per
 * title filled from its value array, and the titles, axis ranges and colours set on the renderer.
 * Renderers and series are added in array order, so colors[i] pairs with the series built from
 * titles[i]. The caller combines the dataset and renderer into a chart.
 */
package com.youth.weibang.util;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * 柱状图的数据与渲染设置
 */
public class ChartUtil {

    public static XYMultipleSeriesRenderer buildRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // A null colors array throws; an empty one gives a renderer with no series renderers.
        for (int color : colors) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(color);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /** 每组数据的 x 为 1, 2, 3 ... */
    public static XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> values) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Stops at the shorter of titles and values, so extra entries in either are ignored; for
        // example, 3 titles and 2 arrays give 2 series.
        for (int i = 0; i < titles.length && i < values.size(); i++) {
            XYSeries series = new XYSeries(titles[i]);
            double[] v = values.get(i);
            for (int k = 0; k < v.length; k++) {
                // For example, values {5, 7} become the points (1,5) and (2,7).
                series.add(k + 1, v[k]);
            }
            dataset.addSeries(series);
        }
        return dataset;
    }

    public static void setChartLabels(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
                                      double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        // These fixed ranges replace automatic scaling, so points outside xMin..xMax or yMin..yMax
        // are cut off.
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }
}
