/*
 * View click handler that records an analytics event under the legend page's name. It then opens
 * the HowToUseGDActivity guide screen.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class OpenGdGuideListener implements View.OnClickListener {
    final CalendarLegendActivity activity;

    OpenGdGuideListener(CalendarLegendActivity activity) {
        this.activity=activity;
    }

    public void onClick(View v) {

        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "如何使用gd", "", null);

        Intent googleIntent = new Intent(activity,
                HowToUseGDActivity.class);
        activity.startActivity(googleIntent);
    }
}
