/*
 * Handles a pill card's menu action by logging an event. It then either fires a test alarm or
 * opens the pill's settings, depending on where the app is installed.
 */
package com.seltavio.periodtracker.subnote;

import com.seltavio.periodtracker.adapter.PillCardAdapter;
import com.seltavio.periodtracker.pill.PillEvent;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;

class PillEditCallback implements PillCardAdapter.OnPillMenuListener {
    final NotePillActivity activity;

    PillEditCallback(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPillMenu(PillEvent pillEvent) {
        GaTracker
                .getInstance()
                .sendEventDefault(activity,
                        activity.pageName,
                        "\u8fdb\u5165\u63d0\u9192\u7f16\u8f91\u9875\u9762",
                        "\u70b9\u51fbAlarm Setting",
                        null);
        // Installed on the SD card, the app only fires a test alarm.
        if (AppUtils.isInstalledOnExternalStorage(activity)) {
            activity.testPillAlarm(pillEvent);
        } else {
            // Passes false, unlike the type-picker listeners, which pass true for a pill they have
            // just built with createPill.
            activity.openPillSettings(pillEvent, false);
        }
    }
}
