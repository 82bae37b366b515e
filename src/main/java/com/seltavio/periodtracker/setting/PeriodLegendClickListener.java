/*
 * Forwards a click on its view to the legend activity's showStartEndTip.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class PeriodLegendClickListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    PeriodLegendClickListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        activity.showStartEndTip();
    }
}
