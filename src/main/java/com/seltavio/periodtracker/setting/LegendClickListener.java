/*
 * Forwards a click on its view to the legend activity's showFertileTip.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class LegendClickListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    LegendClickListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        activity.showFertileTip();
    }
}
