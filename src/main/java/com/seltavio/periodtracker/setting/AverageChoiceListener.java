/*
 * Confirm handler for the averaging dialog on MensesPredictionActivity. It reads the row that
 * MensesPredictionChoiceListener left in selectedIndex, stores the matching average type, reloads
 * the menses length into the edit field and unit label, and logs the choice. When a first period
 * exists and is not a pregnancy, it writes the length back to that period through dataHelper. It
 * ends by checking the average box, calling updateViews and setting hasChanges.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 调整平均值选择监听器
 *
 * 原理：
 * 根据选中项设置平均值预测方式
 * 0：1个月
 * 1：3个月
 * 2：6个月
 * 3：选择智能
 */

class AverageChoiceListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;

    AverageChoiceListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Stamped before any setText below, because the text watcher only turns averaging off when
        // more than 2000 ms have passed since lastChoiceTime, so these updates are not taken as a
        // manual edit.
        activity.lastChoiceTime = System.currentTimeMillis();
        // The row index does not map one to one onto the stored type: 0 stores 0, 1 stores 3, 2
        // stores 2 and 3 stores 1. Any other index stores nothing.
        switch (activity.selectedIndex) {
            case 0:
                AppSettings.setMensesAverageType(activity, 0);
                break;
            case 1:
                AppSettings.setMensesAverageType(activity, 3);
                break;
            case 2:
                AppSettings.setMensesAverageType(activity, 2);
                break;
            case 3:
                AppSettings.setMensesAverageType(activity, 1);
                break;
        }
        // The shown length is one more than getMensesLength returns, e.g. 4 gives 5, and it is
        // read after the type has been stored.
        activity.mensesLength = AppSettings.dataHelper.getMensesLength(activity) + 1;
        activity.mensesLengthEdit.setText(activity.mensesLength + "");
        activity.mensesLengthEdit.setSelection(String.valueOf(activity.mensesLength).length());
        activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.mensesLength, activity));
        if (activity.selectedIndex == 0) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "1个月",
                    null);
        } else if (activity.selectedIndex == 3) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "智能",
                    null);
        } else if (activity.selectedIndex == 2) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "6个月",
                    null);
        } else if (activity.selectedIndex == 1) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "3个月",
                    null);
        }
        activity.averageCheckBox.setChecked(true);
        if (AppSettings.periods.size() > 0 && !AppSettings.periods.get(0).isPregnancy()) {
            activity.mensesLength = AppSettings.dataHelper.getMensesLength(activity) + 1;
            activity.mensesLengthEdit.setText(String.valueOf(activity.mensesLength));
            activity.mensesLengthEdit.setSelection(String.valueOf(activity.mensesLength).length());
            activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.mensesLength, activity));
            // A negative stored length is replaced by -mensesLength + 1, which is the negative of
            // the helper's value: helper 4, shown 5, stored -4.
            if (AppSettings.periods.get(0).getMensesLength() < 0) {
                AppSettings.periods.get(0).setMensesLength(-activity.mensesLength + 1);
            }
            AppSettings.dataHelper.updatePeriod(activity, AppSettings.periods.get(0));
        }
        activity.updateViews();
        activity.hasChanges = true;
    }
}
