/*
 * Handles the four-item cell dialog. Item 0 starts a period on the tapped day, item 1 opens the
 * note, item 2 opens help and item 3 deletes the cell's info, each after an analytics event. The
 * period date is built from the activity's currentMonth and the cell's day number. dialogShowing
 * is cleared before dispatch, and the dialog is dismissed after any choice.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Calendar;

class CellFullDialogListener implements DialogInterface.OnClickListener {
  final CalendarActivity activity;

  /**
   * This cell supplies the day for a period start and is the target of deletion.
   */
  final Cell cell;

  CellFullDialogListener(CalendarActivity activity, Cell cell) {
    this.activity = activity;
    this.cell = cell;
  }


  public void onClick(DialogInterface dialog, int which) {
    activity.dialogShowing = false;
    switch (which) {
      case 0:
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "输入_经期开始", "单元格选项", null);
        // Calendar.getInstance uses the default time zone, so the day is resolved in local time.
        Calendar item = Calendar.getInstance();
        item.setTimeInMillis(activity.currentMonth);
        // Moves to the cell's day within the displayed month, keeping the time of day from
        // currentMonth; for example, March with cell day 5 gives March 5.
        item.set(item.get(Calendar.YEAR),
                item.get(Calendar.MONTH), cell.getDay());
        // The millisecond value of the chosen day is what startPeriod receives.
        long id = item.getTimeInMillis();
        activity.startPeriod(id);
        break;
      case 1:
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "编辑备注", "单元格选项", null);
        activity.openNote();
        break;
      case 2:
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "打开帮助", "单元格选项", null);
        activity.openHelp();
        break;
      case 3:
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "删除信息", "单元格选项", null);
        activity.deleteCellInfo(cell);
        break;
    }
    dialog.dismiss();
  }
}
