/*
 * View click handler that logs an analytics event for the legend page. It then opens
 * HowRestoreActivity with an int extra "type" set to 2.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class OpenRestoreGuideListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OpenRestoreGuideListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {

        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "如何恢复数据", "", null);

        Intent i = new Intent(activity,
                HowRestoreActivity.class);
        i.putExtra("type", 2);
        activity.startActivity(i);
    }
}
