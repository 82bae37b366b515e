/*
 * View click handler that sends an analytics event under the legend page's name and then opens
 * HowToAdjustActivity.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class OpenHowToAdjustGuideListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OpenHowToAdjustGuideListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "如何调整排卵日", "", null);
        Intent intent = new Intent(activity, HowToAdjustActivity.class);
        activity.startActivity(intent);
    }
}
