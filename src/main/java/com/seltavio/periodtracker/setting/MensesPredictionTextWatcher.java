/*
 * Watches the menses-length field. Each text change parses the text into mensesLength and sets
 * hasChanges. After each change, a manual edit turns averaging off unless it comes within 2000 ms
 * of an averaging choice.
 */
package com.seltavio.periodtracker.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 经期时长文本改变监听器
 *
 * 原理：
 * 输入无法解析时重置为默认的 4
 * 选择平均值 2 秒之后的手动修改会取消平均值预测
 * */

class MensesPredictionTextWatcher implements TextWatcher {
    final MensesPredictionActivity activity;

    MensesPredictionTextWatcher(MensesPredictionActivity _activity){
        activity = _activity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        try {
            String str = arg0.toString();
            // Empty text, as when the field is cleared, leaves mensesLength at its last value.
            if (!str.equals("")) {
                activity.mensesLength = Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            // Text that is not an int, e.g. 3000000000 which overflows, resets the value to 4, and
            // the setText below runs this watcher again with 4.
            activity.mensesLength = 4;
            activity.mensesLengthEdit.setText(String.valueOf(activity.mensesLength));
            activity.mensesLengthEdit.setSelection(String.valueOf(activity.mensesLength).length());
            activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.mensesLength, activity));
            GaTracker.getInstance().logError(activity, "MensesPredictionActivity", 1,
                    e, "");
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
        // AverageChoiceListener stamps lastChoiceTime before its own setText calls, so those calls
        // fall inside the 2000 ms window and keep the box checked.
        if (System.currentTimeMillis() - activity.lastChoiceTime > 2000) {
            if (activity.averageCheckBox.isChecked()) {
                activity.averageCheckBox.setChecked(false);
                activity.averageType.setVisibility(View.GONE);
                AppSettings.setMensesAverageType(activity, 4);
            }
        }
    }
}
