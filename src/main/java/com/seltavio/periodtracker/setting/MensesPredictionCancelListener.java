/*
 * Cancel handler for the menses-length dialog, which runs when the dialog is cancelled rather than
 * closed by a button. It sets the length to 4 and refreshes the field, cursor and unit label, the
 * same steps MensesPredictionResetListener takes.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.LanguageUtils;

/**
 * 经期时长对话框取消监听器
 *
 * 原理：
 * 将值重置为默认的 4
 */

class MensesPredictionCancelListener implements DialogInterface.OnCancelListener {

    final MensesPredictionActivity activity;

    MensesPredictionCancelListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        activity.mensesLength = 4;

        activity.mensesLengthEdit.setText(String.valueOf(activity.mensesLength));
        activity.mensesLengthEdit.setSelection(String.valueOf(activity.mensesLength).length());
        activity.dayUnitText.setText(LanguageUtils.getDayUnit(activity.mensesLength, activity));
    }
}
