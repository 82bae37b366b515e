package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;

import java.util.Calendar;

class CellNoteEndClickListener implements DialogInterface.OnClickListener {
    final Cell cell;
    final CalendarActivity activity;

    CellNoteEndClickListener(CalendarActivity act, Cell cl) {
        this.activity = act; this.cell = cl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CalendarActivity act = this.activity;
        Cell cl = this.cell;
        // Reset before the switch, so the activity's dialog flag is false even when which matches
        // no case.
        act.dialogShowing = false;
        Calendar calendar;
        long time;
        switch (which) {
            case 0:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "输入_经期结束", "单元格选项", null);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(act.selectedDate);
                // Only the day changes; year, month and time of day come from selectedDate. An
                // out-of-range day rolls into the next month.
                calendar.set(calendar.get(Calendar.YEAR),
                             calendar.get(Calendar.MONTH),
                             cl.getDay());
                // Example: selectedDate on 20 June at 14:00 with cell day 31 gives 1 July at
                // 14:00, because June has 30 days.
                time = calendar.getTimeInMillis();
                act.endPeriod(time);
                break;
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
                // Only this branch and case 0 read the stored cell; deletion is handed the Cell
                // rather than a time.
                act.deleteCellInfo(cl);
                break;
        }
        // Runs after every branch, including an unmatched index.
        dialog.dismiss();
    }
}
