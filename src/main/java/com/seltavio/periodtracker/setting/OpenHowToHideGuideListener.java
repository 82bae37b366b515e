/*
 * View click handler that sends an analytics event under the legend page's name and then starts
 * HowToHideActivity.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class OpenHowToHideGuideListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OpenHowToHideGuideListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "如何隐藏排卵日", "", null);
        Intent intent = new Intent(activity, HowToHideActivity.class);
        activity.startActivity(intent);
    }
}
