/*
 * Row handler for the ovulation prediction dialog. It stores the tapped index directly as the
 * prediction type, refreshes PeriodCache, reloads ovulationDays for the current user into the
 * field and unit label, and labels the chosen type. It then dismisses the dialog, clears
 * resumeHandled and sets hasChanges.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

/**
 * 排卵日预测选择监听器
 *
 * 原理：
 * 保存选中的预测方式，刷新缓存，重新计算并显示值
 * 关闭对话框
 */

class OvulationChoiceListener implements DialogInterface.OnClickListener {

    final OvulationPredictionActivity activity;

    OvulationChoiceListener(OvulationPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stamped first so that OvulationPredictionTextWatcher, which waits 2000 ms after
        // lastChoiceTime, does not turn prediction off when the field text is set below.
        activity.lastChoiceTime = System.currentTimeMillis();
        activity.predictionCheckBox.setChecked(true);
        AppSettings.setOvulationPredictionType(activity, which);
        activity.predictionTypeText.setVisibility(View.VISIBLE);
        // The cache is refreshed before getOvulationDays is called, so the days are read after the
        // new type has been stored.
        PeriodCache.getInstance().refreshCache(activity, true);
        activity.ovulationDays = AppSettings.dataHelper.getOvulationDays(activity, AppSettings.currentUser);
        activity.ovulationDaysEdit.setText(String.valueOf(activity.ovulationDays));
        activity.ovulationDaysEdit.setSelection(String.valueOf(activity.ovulationDays).length());
        activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.ovulationDays, activity));
        // Any index other than 0 shows the second label, e.g. which 2 still shows item 1 of
        // cycle_dialog_values.
        if (which == 0) {
            activity.predictionCheckBox.setChecked(true);
            activity.predictionTypeText.setVisibility(View.VISIBLE);

            activity.predictionTypeText.setText(activity.getResources()
                    .getStringArray(R.array.cycle_dialog_values)[0]);
        } else {
            activity.predictionCheckBox.setChecked(true);
            activity.predictionTypeText
                    .setText(activity.getResources().getStringArray(R.array.cycle_dialog_values)[1]);

            activity.predictionTypeText.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
        activity.resumeHandled = false;
        activity.hasChanges = true;
    }
}
