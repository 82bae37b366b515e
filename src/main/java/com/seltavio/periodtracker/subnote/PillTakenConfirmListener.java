/*
 * Confirm button of a dialog about a given pill id. It finds that pill in activity.pills, records
 * it as taken on the current cell's date, redraws the cell and the list, and logs an event. The
 * dialog is dismissed whether or not an id matched.
 */
package com.seltavio.periodtracker.subnote;

import android.content.DialogInterface;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillEvent;
import com.seltavio.periodtracker.util.GaTracker;

class PillTakenConfirmListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    final int pillId;

    PillTakenConfirmListener(NotePillActivity activity, int pillId) {
        this.activity = activity;
        this.pillId = pillId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < activity.pills.size(); i++) {
            Pill pill = activity.pills.get(i);
            // The int pillId is widened for the comparison with the pill's id, and the break stops
            // the loop at the first match.
            if (pill.getId() == pillId) {
                activity.savePillRecord(pill.getId(), 1, true, activity.currentCell.getNote().getDate());
                // A fresh event for the same pill and date, marked active, tells refreshCell what
                // to draw.
                PillEvent pillEvent = new PillEvent(pill, activity.currentCell.getNote().getDate());
                pillEvent.setActive(true);
                // 刷新面板
                activity.refreshCell(pillEvent, activity.currentCell);
                activity.refreshList();
                GaTracker
                        .getInstance()
                        .sendEventDefault(activity,
                                activity.pageName,
                                "\u901a\u77e5\u670d\u836f",
                                "",
                                null);
                break;
            }
        }

        dialog.dismiss();
    }
}
