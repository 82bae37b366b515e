// Stand-in for the utility type "f.e" of an obfuscated fork of an Android charting library
// (com.github.mikephil.charting) that no registry serves: axis label steps.
package com.github.mikephil.charting.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Works out the label values of an axis. a(min, max, count) picks the step and the first and last
 * label; a(step) lists the values.
 */
public final class e {

    private e() {
    }

    /**
     * Returns {first, last, interval} for about count labels between min and max. The interval is
     * (max - min) / count; when its leading digit is above 5 it becomes the next power of ten.
     * The labels are the multiples of the interval inside [min, max]. Example: 36 to 37.5 with 10
     * gives an interval of 0.15 and 11 labels. An empty or inverted range, or a count below 1,
     * gives no labels (an empty array).
     */
    public static double[] a(double min, double max, int count) {
        double range = max - min;
        if (count < 1 || !(range > 0) || Double.isInfinite(range)) {
            return new double[0];
        }
        double interval = clean(range / count);
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        int leadingDigit = (int) (interval / magnitude + 1e-9);
        if (leadingDigit > 5) {
            interval = clean(magnitude * 10);
        }
        double first = clean(Math.ceil(clean(min / interval)) * interval);
        double last = clean(Math.floor(clean(max / interval)) * interval);
        return new double[]{first, last, interval};
    }

    /**
     * Lists the label values of a step made by a(min, max, count), from the first to the last.
     */
    public static Collection<Double> a(double[] step) {
        List<Double> values = new ArrayList<Double>();
        if (step.length < 3) {
            return values;
        }
        long n = Math.round((step[1] - step[0]) / step[2]);
        for (long i = 0; i <= n; i++) {
            values.add(clean(step[0] + i * step[2]));
        }
        return values;
    }

    /**
     * Drops binary noise (0.15000000000000002 becomes 0.15) by keeping 12 significant digits.
     */
    private static double clean(double value) {
        if (value == 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new java.math.BigDecimal(value).round(new java.math.MathContext(12)).doubleValue();
    }
}
