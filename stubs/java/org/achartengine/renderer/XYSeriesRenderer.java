// Stand-in for AChartEngine (org.achartengine): how one XY series is drawn.
package org.achartengine.renderer;

/**
 * Empty in this stub, while AChartEngine's class adds point style, line width and point fill
 * settings.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
