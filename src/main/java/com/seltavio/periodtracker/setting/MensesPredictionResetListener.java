/*
 * Reset button of the menses-length dialog: it sets the length to 4 and refreshes the field,
 * cursor and unit label. Nothing is saved here, and hasChanges is not set here.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 经期时长对话框重置监听器
 *
 * 原理：
 * 将值重置为默认的 4
 */

class MensesPredictionResetListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionResetListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.mensesLength = 4;
        activity.mensesLengthEdit.setText(String.valueOf(activity.mensesLength));
        activity.mensesLengthEdit.setSelection(String.valueOf(activity.mensesLength).length());
        activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.mensesLength, activity));
    }
}
