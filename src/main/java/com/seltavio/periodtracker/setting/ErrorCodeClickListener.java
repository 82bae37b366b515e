/*
 * Continue button of the error-code dialog: it keeps the entered value by calling saveFixedLength
 * with the index given at construction, then logs the error code with the continue action. The
 * which argument is ignored.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.GaTracker;

/**
 * ErrorCode 点击监听器
 *
 * 原理：
 * 用 index 继续处理，并发送统计事件
 */

class ErrorCodeClickListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;
    final int index;
    final int code;

    ErrorCodeClickListener(MensesPredictionActivity _activity, int _index, int _code) {
        activity = _activity;
        index = _index;
        code = _code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveFixedLength(index);
        GaTracker.getInstance().sendEvent(activity, "ErrorCode点击", "" + code, "continue", null);
    }
}
