/*
 * Confirm handler that deletes a calendar cell's data. For a period start it removes the whole
 * period; for a period end it removes only the end mark. It then deletes the cell's note. The pill
 * records for the date are removed and the month is redrawn only when the note delete or the
 * period change succeeded. Otherwise a toast reports the failure and nothing more runs.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.ToastUtils;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class DeleteCellConfirmListener implements DialogInterface.OnClickListener {

    final CalendarActivity activity;
    final Cell cell;

    DeleteCellConfirmListener(CalendarActivity activity, Cell cell) {
        this.activity = activity;
        this.cell = cell;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isDelete = false;
        if (cell.isMensesStart()){
            PeriodCompat p = AppSettings.dateUtil.findPeriod(activity, cell.getNote().getDate());
            // If pregnancy mode is on and the period being deleted is the first entry in
            // AppSettings.periods, the flag is turned off before the delete.
            if (AppSettings.periods.size() > 0 && AppSettings.isPregnant(activity) && AppSettings.periods.get(0).getStartDate() == p.getStartDate()){
                AppSettings.setFlag(activity, false);
            }
            // The start is read before deletePeriod so that it can still be logged afterwards.
            long start = p.getStartDate();
            boolean deleted = activity.periodUtil.deletePeriod(activity, activity.dbHelper, p);
            // isDelete also requires AppSettings.periods to be non-empty after the delete.
            isDelete = AppSettings.periods.size() > 0 && deleted;
            if (deleted) {
                TrackLogger.getInstance().logDeletePeriod(activity, start);
            }
        } else if (cell.isMensesEnd()){
            // An end mark is only deleted when at least one period exists.
            if (AppSettings.periods.size() > 0){
                if (activity.periodUtil.deletePeriodEnd(activity, activity.dbHelper, cell.getNote().getDate())){
                    isDelete = true;
                }
            }
        }
        // Example: if the note delete fails but the period change succeeded, isDelete carries the
        // flow on to the cleanup below instead of the toast.
        if (activity.dbHelper.deleteNote(activity, cell.getNote().getId())){
        } else if (isDelete){

        } else {
            ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.delete_cell_failed), "显示toast/日历页/删除cell失败");
            return;
        }
        new PillRecordDao().deleteRecords(activity, cell.getNote().getDate(), true);
        activity.refreshCalendar(activity.currentMonth);
    }
}
