/*
 * Handles one option in the pill-type dialog. It closes the dialog, logs the choice and builds a
 * pill through activity.createPill(9), dated on the current cell. It then either fires a test
 * alarm or opens settings for that pill.
 */
package com.seltavio.periodtracker.subnote;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillEvent;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;

class PillTypeNeedleListener implements View.OnClickListener {
    final NotePillActivity activity;
    final AlertDialog dialog;

    PillTypeNeedleListener(NotePillActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The picker is dismissed first, before the pill is built, so it is closed whatever the
        // next step does.
        dialog.dismiss();
        GaTracker
                .getInstance()
                .sendEventDefault(activity,
                        activity.pageName,
                        "\u907f\u5b55\u836f\u7c7b\u578b\u9009\u62e9\u6846",
                        "\u9009\u62e9\u907f\u5b55\u9488",
                        null);
        // Besides the log label, the argument 9 is what sets this listener apart from the patch,
        // ring and tablet listeners, which pass 7, 5 and 3.
        Pill pill = activity.createPill(9);
        // The event takes the current cell's note date. The new pill is not added to
        // activity.pills here.
        final PillEvent pillEvent = new PillEvent(pill, activity.currentCell.getNote().getDate());
        // Installed on the SD card, the app only fires a test alarm. Otherwise it opens pill
        // settings, passing true where the edit menu passes false.
        if (AppUtils.isInstalledOnExternalStorage(activity)) {
            activity.testPillAlarm(pillEvent);
        } else {
            activity.openPillSettings(pillEvent, true);
        }
    }
}
