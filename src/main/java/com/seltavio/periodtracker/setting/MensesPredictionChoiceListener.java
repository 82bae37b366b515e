/*
 * Single-choice row handler for the averaging dialog: it records the tapped row in selectedIndex,
 * and AverageChoiceListener reads that value when the choice is confirmed.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * 调整经期时长分析选择监听器
 *
 * 原理：
 * 记录选中项的 index
 */

class MensesPredictionChoiceListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionChoiceListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedIndex = which;
    }
}
