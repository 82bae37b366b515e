/*
 * Change button of the error-code dialog: it puts the menses length back to 4 in the field, moves
 * the cursor and updates the unit label, then logs the error code with the Change action.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * ErrorCode 改变监听器
 *
 * 原理：
 * 将值重置为默认的 4
 * 发送统计事件
 */

class ErrorCodeChangeListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;
    final int code;

    ErrorCodeChangeListener(MensesPredictionActivity _activity, int _code) {
        activity = _activity;
        code = _code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mensesLength = 4;
        activity.mensesLengthEdit.setText(String.valueOf(activity.mensesLength));
        // setSelection with the text length puts the cursor at the end, e.g. after both digits of
        // 12.
        activity.mensesLengthEdit.setSelection(String.valueOf(activity.mensesLength).length());
        activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.mensesLength, activity));

        GaTracker.getInstance().sendEvent(activity, "ErrorCode点击", "" + code, "Change", null);
    }

}
