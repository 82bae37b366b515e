/*
 * Handles the two-item cell dialog: item 0 opens the note and item 1 opens help, each after an
 * analytics event. dialogShowing is cleared first, and the dialog is dismissed for any choice.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

class CellBasicDialogListener implements DialogInterface.OnClickListener {
  final CalendarActivity activity;

  CellBasicDialogListener(CalendarActivity activity) {
    this.activity = activity;
  }


  public void onClick(DialogInterface dialog, int which) {
    activity.dialogShowing = false;
    switch (which) {
      case 0:
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "添加备注", "单元格选项", null);
        activity.openNote();
        break;
      case 1:
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "打开帮助", "单元格选项", null);
        activity.openHelp();
        break;
    }
    dialog.dismiss();
  }
}
