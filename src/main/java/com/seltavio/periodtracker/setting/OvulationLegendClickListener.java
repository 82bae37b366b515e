/*
 * Forwards a click on its view to the legend activity's showOvulationTip.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class OvulationLegendClickListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OvulationLegendClickListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        activity.showOvulationTip();
    }
}
