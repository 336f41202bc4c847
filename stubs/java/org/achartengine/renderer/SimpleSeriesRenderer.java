// Stand-in for AChartEngine (org.achartengine): how one series (or pie slice) is drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int color = 0xff0000ff;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    private boolean showLegendItem = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean show) {
        showLegendItem = show;
    }
}
