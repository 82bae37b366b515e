/*
 * View click handler that logs an analytics event for the legend page and then opens
 * HowToSeeActivity without extras.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class OpenHowToSeeGuideListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OpenHowToSeeGuideListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "为什么看不到受孕期", "", null);
        Intent intent = new Intent(activity, HowToSeeActivity.class);
        activity.startActivity(intent);
    }
}
