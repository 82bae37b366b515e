/*
 * Click listener that forwards any view click to MainActivity.onChartClick without inspecting the
 * view.
 */
package com.seltavio.periodtracker;

import android.view.View;

class ChartClickListener implements View.OnClickListener {
    final MainActivity activity;

    ChartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onChartClick();
    }
}
