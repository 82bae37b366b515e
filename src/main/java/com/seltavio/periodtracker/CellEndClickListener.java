package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;

import java.util.Calendar;

class CellEndClickListener implements DialogInterface.OnClickListener {
    final Cell cell;
    final CalendarActivity activity;

    CellEndClickListener(CalendarActivity act, Cell cl) {
        this.activity = act; this.cell = cl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CalendarActivity act = this.activity;
        Cell cl = this.cell;
        // Cleared before the switch, so the activity's dialog flag resets for any index, even one
        // that no case matches.
        act.dialogShowing = false;
        Calendar calendar;
        long time;
        switch (which) {
            case 0:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "输入_经期结束", "单元格选项", null);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(act.selectedDate);
                // Keeps the year, month and time of day of selectedDate and replaces only the
                // day. With the default lenient Calendar, day 31 in a 30-day month rolls to the
                // 1st of the next month.
                calendar.set(calendar.get(Calendar.YEAR),
                             calendar.get(Calendar.MONTH),
                             cl.getDay());
                // Example: selectedDate on 10 May at 08:30 with a cell for day 3 gives 3 May at
                // 08:30, which is passed to endPeriod.
                time = calendar.getTimeInMillis();
                act.endPeriod(time);
                break;
            case 1:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "添加备注", "单元格选项", null);
                act.openNote();
                break;
            case 2:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "打开帮助", "单元格选项", null);
                act.openHelp();
                break;
        }
        // Dismissed after every branch, including an index outside 0 to 2.
        dialog.dismiss();
    }
}
