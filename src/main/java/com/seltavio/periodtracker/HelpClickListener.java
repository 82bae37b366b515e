/*
 * Click handler on the calendar screen that logs a help analytics event under the page name and
 * then opens help through CalendarActivity.openHelp.
 */
package com.seltavio.periodtracker;

import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class HelpClickListener implements View.OnClickListener {

    final CalendarActivity activity;

    HelpClickListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "打开帮助", "老用户", null);
        activity.openHelp();
    }
}
