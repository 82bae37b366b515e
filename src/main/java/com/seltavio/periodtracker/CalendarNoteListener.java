/*
 * Handles a tap in a two-option cell dialog. Index 0 logs an event and opens the note editor, and
 * index 1 logs an event and opens help. Any other index only clears the flag and dismisses the
 * dialog.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class CalendarNoteListener implements DialogInterface.OnClickListener {

    final CalendarActivity activity;

    CalendarNoteListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared first so it resets on every tap.
        activity.dialogShowing = false;
        switch (which) {
            case 0: {
                GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "添加备注", "单元格选项", null);
                activity.openNote();
                break;
            }
            case 1: {
                GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "打开帮助", "单元格选项", null);
                activity.openHelp();
                break;
            }
        }
        dialog.dismiss();
    }
}
