/*
 * Handles a tap in a three-option dialog for a cycle cell: 0 opens the note, 1 opens help and 2
 * deletes the period of the captured cell, each after an analytics event is logged. The flag is
 * cleared and the dialog dismissed for any index.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.util.GaTracker;

class CellCycleListener implements DialogInterface.OnClickListener {

    final CalendarActivity activity;
    /**
     * The tapped cell, fixed when the dialog is built; only the delete option uses it.
     */
    final Cell cell;

    CellCycleListener(CalendarActivity activity, Cell cell) {
        this.activity = activity;
        this.cell = cell;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialogShowing = false;
        switch (which) {
            case 0: {
                // The event label depends on hasNote and tells editing a note from adding one.
                GaTracker.getInstance().sendEventDefault(activity, activity.pageName,
                        activity.hasNote ? "编辑备注" : "添加备注", "单元格选项", null);
                activity.openNote();
                break;
            }
            case 1: {
                GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "打开帮助",
                        "单元格选项", null);
                activity.openHelp();
                break;
            }
            case 2: {
                GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "删除周期",
                        "单元格选项", null);
                activity.deletePeriod(cell);
                break;
            }
        }
        dialog.dismiss();
    }
}
