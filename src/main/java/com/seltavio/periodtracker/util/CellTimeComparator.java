/*
 * Orders date-key strings chronologically. It parses each element's toString() with
 * DateFormatter.parseDateKey and compares the resulting longs. HistoryExporter uses it to sort
 * cell-map keys before writing rows.
 */
package com.seltavio.periodtracker.util;

import com.seltavio.periodtracker.database.DateFormatter;

import java.util.Comparator;

class CellTimeComparator implements Comparator<Object> {
    final DateFormatter dateFormatter;
    final HistoryExporter exporter;

    CellTimeComparator(HistoryExporter exporter, DateFormatter dateFormatter) {
        this.exporter = exporter;
        this.dateFormatter = dateFormatter;
    }
    @Override
    public int compare(Object lhs, Object rhs) {
        long left = dateFormatter.parseDateKey(lhs.toString());
        long right = dateFormatter.parseDateKey(rhs.toString());
        // Explicit comparisons rather than subtraction keep the sign correct for any pair of long
        // values.
        if(left>right) {
            return 1;
        } else if(left==right) {
            return 0;
        } else {
            return -1;
        }
    }
}
