// Stand-in for XYMultipleSeriesDataset of an obfuscated fork of an Android charting engine
// (org.achartengine) that no registry serves. This fork gives each series a role.
package org.achartengine.model;

/**
 * The series of one chart, each in its role: d() the value line; b() period bands as pairs of
 * points (start, y 1) and (end, y 2); c() month starts (y is not read); a() ovulation marks
 * (y 1 the ovulation day, y 2 or 4 the start of the fertile band, y 3 its end). Any role may be
 * left empty (null).
 */
public class XYMultipleSeriesDataset {
    private XYSeries valueSeries;
    private XYSeries periodSeries;
    private XYSeries monthSeries;
    private XYSeries ovulationSeries;

    public XYMultipleSeriesDataset() {
    }

    /** The value line. */
    public void d(XYSeries series) {
        valueSeries = series;
    }

    /** Period bands. */
    public void b(XYSeries series) {
        periodSeries = series;
    }

    /** Month starts. */
    public void c(XYSeries series) {
        monthSeries = series;
    }

    /** Ovulation days and fertile bands. */
    public void a(XYSeries series) {
        ovulationSeries = series;
    }

    public XYSeries getValueSeries() {
        return valueSeries;
    }

    public XYSeries getPeriodSeries() {
        return periodSeries;
    }

    public XYSeries getMonthSeries() {
        return monthSeries;
    }

    public XYSeries getOvulationSeries() {
        return ovulationSeries;
    }
}
