// Stand-in for ChartFactory of an obfuscated fork of an Android charting engine (org.achartengine)
// that no registry serves.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Makes chart views.
 */
public final class ChartFactory {

    private ChartFactory() {
    }

    /** A time chart: x values are epoch milliseconds, x labels are days in dateFormat. */
    public static XYChartView a(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String dateFormat) {
        return new XYChartView(context, dataset, renderer, dateFormat);
    }

    /** A line chart over plain x values. */
    public static XYChartView a(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new XYChartView(context, dataset, renderer, null);
    }
}
