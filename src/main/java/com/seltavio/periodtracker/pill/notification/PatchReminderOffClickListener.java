/*
 * Closes the patch tip: the hidden state is saved in AppSettings for later visits, and the tip
 * layout is hidden right away.
 */
package com.seltavio.periodtracker.pill.notification;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

/**
 * 关闭问题点击按钮
 */
class PatchReminderOffClickListener implements View.OnClickListener {
    final PatchSetDaysActivity activity;

    PatchReminderOffClickListener(PatchSetDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.setPatchTipVisible(activity, false);
        activity.tipLayout.setVisibility(View.GONE);
    }
}
