/*
 * Forwards a click on its view to the legend activity's showEditDeleteTip and does nothing else.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class CalendarGuideClickListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    CalendarGuideClickListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        activity.showEditDeleteTip();
    }
}
