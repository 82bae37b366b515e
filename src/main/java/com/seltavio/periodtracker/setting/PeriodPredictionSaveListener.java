/*
 * Confirm button of the average-type dialog: stores the prediction mode picked in dialogChoice and
 * reloads the cycle length under that mode into the input. It then checks the automatic checkbox
 * and copies the length onto the newest stored period. dialogChoice is filled by
 * PeriodPredictionChoiceListener, and each setText here also runs PeriodLengthTextWatcher.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

class PeriodPredictionSaveListener implements DialogInterface.OnClickListener {
    final PeriodPredictionActivity activity;

    PeriodPredictionSaveListener(PeriodPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Stamped first so that the setText calls below fall within the text watcher's two-second
        // window and do not clear the automatic checkbox.
        activity.lastEditMillis = System.currentTimeMillis();
        // Dialog choice index is mapped to the stored prediction mode
        switch (activity.dialogChoice) {
            // Index 0 stores mode 0, 1 stores 3, 2 stores 2 and 3 stores 1. Any other index keeps
            // the stored mode.
            case 0:
                AppSettings.setPredictionMode(activity, 0);
                break;
            case 1:
                AppSettings.setPredictionMode(activity, 3);
                break;
            case 2:
                AppSettings.setPredictionMode(activity, 2);
                break;
            case 3:
                AppSettings.setPredictionMode(activity, 1);
                break;

            default:
                break;
        }

        // Read after the mode is stored, so the result follows the new choice.
        activity.cycleLength = AppSettings.DateUtil.getCycleDays(activity,
                new PeriodCompat());
        activity.lengthInput.setText(activity.cycleLength + "");
        activity.lengthInput.setSelection((String.valueOf(activity.cycleLength)).length());
        activity.unitView.setText(LanguageUtils.getDayUnit(activity.cycleLength, activity));
        if (activity.dialogChoice == 0) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "1个月", null);
        } else if (activity.dialogChoice == 3) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "智能", null);
        } else if (activity.dialogChoice == 2) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "6个月", null);
        } else if (activity.dialogChoice == 1) {
            GaTracker.getInstance().sendEvent(activity, activity.pageName, "调整平均值", "3个月", null);
        }
        activity.cycleCheckBox.setChecked(true);
        // Skipped when no period is stored or the newest one is a placeholder. Otherwise the first
        // entry gets the new length and is saved.
        if (AppSettings.periods.size() > 0 && !AppSettings.periods.get(0).isPlaceholder()) {
            AppSettings.periods.get(0).setCycleLength(activity.cycleLength);
            AppSettings.DateUtil.savePeriod(activity, AppSettings.periods.get(0));
        }
        activity.refreshUi();
        activity.dataChanged = true;
    }
}
