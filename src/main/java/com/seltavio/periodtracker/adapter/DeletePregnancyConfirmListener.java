/*
 * Handles the confirm button of the delete-pregnancy dialog. It logs the choice, and when history
 * records exist it clears the pregnant setting and marks the data for refresh. It then turns the
 * chosen history record back into a normal period with a recomputed cycle length, saves it and
 * tells the adapter's listener to reload.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;

class DeletePregnancyConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The options listener that opened this dialog; the adapter and all its state are reached
     * through it.
     */
    final PregnancyOptionsClickListener clickListener;

    DeletePregnancyConfirmListener(PregnancyOptionsClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GaTracker.getInstance().sendEventDefault(clickListener.adapter.activity, "报告经期页面", "点击删除孕期", "确认删除", null);
        if (clickListener.adapter.periodData.getHistoryItems() != null && clickListener.adapter.periodData.getHistoryItems().size() > 0) {
            AppSettings.setPregnant(clickListener.adapter.activity, false);
            AppSettings.setRefreshNeeded(clickListener.adapter.activity, true);
            // The record cleared sits one past currentIndex in the history list, so currentIndex
            // has to point just before the pregnancy row.
            PeriodCompat item = clickListener.adapter.periodData.getHistoryItems().get(clickListener.adapter.currentIndex + 1);
            item.setPregnancy(false);
            item.setCycleLength(AppSettings.DateUtil.getCycleLength(clickListener.adapter.activity, item));
            AppSettings.DateUtil.updatePeriod(clickListener.adapter.activity, item);
            if (clickListener.adapter.dataChangedListener != null) {
                clickListener.adapter.dataChangedListener.onDataChanged(true);
            }
        }
    }
}
