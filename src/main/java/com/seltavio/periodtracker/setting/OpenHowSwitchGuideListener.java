/*
 * View click handler that logs an analytics event for the legend page and then starts
 * HowSwitchActivity with no extras.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class OpenHowSwitchGuideListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OpenHowSwitchGuideListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "如何更换手机", "", null);
        Intent intent = new Intent(activity, HowSwitchActivity.class);
        activity.startActivity(intent);
    }
}
