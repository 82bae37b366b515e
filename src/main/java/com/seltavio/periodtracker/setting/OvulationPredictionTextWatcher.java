/*
 * Watches the ovulation-days field. Each text change parses the text into ovulationDays and sets
 * hasChanges, and text that does not parse resets the value to 14 and logs error 5. After each
 * change, a manual edit turns prediction off unless it comes within 2000 ms of a prediction
 * choice.
 */
package com.seltavio.periodtracker.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 排卵日预测文本改变监听器
 *
 * 输入无法解析时重置为默认的 14
 * 选择预测方式 2 秒之后的手动修改会取消自动预测
 */

class OvulationPredictionTextWatcher implements TextWatcher {

    final OvulationPredictionActivity activity;

    OvulationPredictionTextWatcher(OvulationPredictionActivity _activity){
        activity = _activity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        try {
            String str = arg0.toString();
            // Empty text, as when the field is cleared, leaves ovulationDays at its last value.
            if (!str.equals("")) {
                activity.ovulationDays = Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            // Text that is not an int, e.g. 3000000000 which overflows, resets the value to 14,
            // and the setText below runs this watcher again with 14.
            activity.ovulationDays = 14;
            activity.ovulationDaysEdit.setText(String.valueOf(activity.ovulationDays));
            activity.ovulationDaysEdit.setSelection(String.valueOf(activity.ovulationDays).length());
            activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.ovulationDays, activity));
            GaTracker.getInstance().logError(activity,
                    "OvulationPredictionActivity", 5, e, "");
            e.printStackTrace();
        }
        activity.hasChanges = true;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // OvulationChoiceListener stamps lastChoiceTime before setting the field, so its own
        // update falls inside the 2000 ms window and keeps the box checked.
        if (System.currentTimeMillis() - activity.lastChoiceTime > 2000) {
            if (activity.predictionCheckBox.isChecked()) {
                activity.predictionCheckBox.setChecked(false);
                activity.predictionTypeText.setVisibility(View.GONE);
                AppSettings.setOvulationPredictionType(activity, 4);
            }
        }
    }
}
