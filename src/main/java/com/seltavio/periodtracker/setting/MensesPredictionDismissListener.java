/*
 * Button handler that only closes the menses-length dialog; the activity reference is kept but not
 * read.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * 经期时长对话框关闭监听器
 */

class MensesPredictionDismissListener implements DialogInterface.OnClickListener {

    final MensesPredictionActivity activity;

    MensesPredictionDismissListener(MensesPredictionActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); // 关闭对话框
    }
}
