package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;

import java.util.Calendar;

class CellStartClickListener implements DialogInterface.OnClickListener {
    final Cell cell;
    final CalendarActivity activity;

    CellStartClickListener(CalendarActivity ctx, Cell c) {
        this.activity = ctx;
        this.cell = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CalendarActivity ctx = this.activity;
        Cell c = this.cell;
        ctx.dialogShowing = false;
        // Each period branch assigns cal before reading it, so the null starting value is never
        // used.
        Calendar cal = null;
        long periodStart;
        switch (which) {
            // This branch records a period end: periodStart holds the end time passed to
            // endPeriod.
            case 0:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(ctx, ctx.pageName, "输入_经期结束", "单元格选项", null);
                cal = Calendar.getInstance();
                cal.setTimeInMillis(ctx.selectedDate);
                // Only the day changes; year, month and time of day come from selectedDate.
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), c.getDay());
                periodStart = cal.getTimeInMillis();
                ctx.endPeriod(periodStart);
                break;
            case 1:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(ctx, ctx.pageName, "添加备注", "单元格选项", null);
                ctx.openNote();
                break;
            case 2:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(ctx, ctx.pageName, "打开帮助", "单元格选项", null);
                ctx.openHelp();
                break;
            case 3:
                // Same steps as case 0 but for startPeriod: selectedDate on 10 May at 08:30 with a
                // cell for day 3 gives 3 May at 08:30.
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(ctx, ctx.pageName, "输入_经期开始", "单元格选项", null);
                cal = Calendar.getInstance();
                cal.setTimeInMillis(ctx.selectedDate);
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), c.getDay());
                periodStart = cal.getTimeInMillis();
                ctx.startPeriod(periodStart);
                break;
        }
        // Dismissed after every branch, including an unmatched index.
        dialog.dismiss();
    }
}
