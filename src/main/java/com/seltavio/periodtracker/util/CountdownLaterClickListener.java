/*
 * Handles the Later button installed when the countdown ends: it closes the dialog and stores true
 * for the show-dialog flag, where Enable stores false.
 */
package com.seltavio.periodtracker.util;

import android.view.View;

import com.seltavio.periodtracker.autocheck.AutoCheckData;

class CountdownLaterClickListener implements View.OnClickListener {
    final EnableCountdownTimer timer;

    CountdownLaterClickListener(EnableCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {
        try {
            timer.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AutoCheckData.getInstance().setShowHuaweiDialog(timer.context, true);
    }
}
