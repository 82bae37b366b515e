/*
 * View click handler that reports an analytics event for the legend page and then launches
 * HowToEditActivity with a plain intent.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class OpenHowToEditGuideListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OpenHowToEditGuideListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "如何修改经期", "", null);
        Intent intent = new Intent(activity, HowToEditActivity.class);
        activity.startActivity(intent);
    }
}
