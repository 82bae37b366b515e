package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;

import java.util.Calendar;

class CellFullMenuClickListener implements DialogInterface.OnClickListener {
    final Cell cell;
    final CalendarActivity activity;

    CellFullMenuClickListener(CalendarActivity act, Cell cl) {
        this.activity = act;
        this.cell = cl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CalendarActivity act = this.activity;
        Cell cl = this.cell;
        act.dialogShowing = false;
        switch (which) {
            // The braces give each case its own scope, so calendar and time can be declared again
            // in case 4.
            case 0: {
                Calendar calendar;
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "输入_经期结束", "单元格选项", null);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(act.selectedDate);
                // Year, month and time of day are kept from selectedDate. A day past the end of
                // the month rolls into the next month under the default lenient Calendar.
                calendar.set(calendar.get(Calendar.YEAR),
                             calendar.get(Calendar.MONTH),
                             cl.getDay());
                long time = calendar.getTimeInMillis();
                act.endPeriod(time);
                break;
            }
            case 1:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "编辑备注", "单元格选项", null);
                act.openNote();
                break;
            case 2:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "打开帮助", "单元格选项", null);
                act.openHelp();
                break;
            case 3:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "删除信息", "单元格选项", null);
                // Deletion takes the Cell itself rather than a computed time.
                act.deleteCellInfo(cl);
                break;
            case 4: {
                Calendar calendar;
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "输入_经期开始", "单元格选项", null);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(act.selectedDate);
                calendar.set(calendar.get(Calendar.YEAR),
                             calendar.get(Calendar.MONTH),
                             cl.getDay());
                long time = calendar.getTimeInMillis();
                // Same steps as case 0, but the time goes to startPeriod: selectedDate on 10 May
                // with cell day 3 gives 3 May.
                act.startPeriod(time);
                break;
            }
        }
        dialog.dismiss();
    }
}
