/*
 * Holds a list of periods together with an int index, both replaceable through setters. The index
 * starts at 0 until setIndex is called. The list is kept by reference, so getPeriods returns the
 * same list object that was passed in, not a copy.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;

import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;

public class PeriodListData {
    private ArrayList<PeriodCompat> periods;
    private int index;

    public PeriodListData(Context context, DateFormatter dateFormatter,
                          ArrayList<PeriodCompat> periods) {
        this.periods = periods;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setPeriods(ArrayList<PeriodCompat> periodList) {
        periods = periodList;
    }

    public ArrayList<PeriodCompat> getPeriods() {
        return periods;
    }
}
