package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.model.Cell;

class CellNoteClickListener implements DialogInterface.OnClickListener {
    final Cell cell;
    final CalendarActivity activity;

    CellNoteClickListener(CalendarActivity act, Cell cl) {
        this.activity = act; this.cell = cl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CalendarActivity act = this.activity;
        // Cleared before the switch, so the flag resets for any index, and the dialog is dismissed
        // at the end either way.
        act.dialogShowing = false;
        switch (which) {
            case 0:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "编辑备注", "单元格选项", null);
                act.openNote();
                break;
            case 1:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "打开帮助", "单元格选项", null);
                act.openHelp();
                break;
            case 2:
                com.seltavio.periodtracker.util.GaTracker.getInstance().sendEventDefault(act, act.pageName, "删除信息", "单元格选项", null);
                act.deleteCellInfo(this.cell);
                break;
        }
        dialog.dismiss();
    }
}
