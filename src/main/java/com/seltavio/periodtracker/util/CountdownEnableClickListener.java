/*
 * Handles the Enable button that EnableCountdownTimer installs when the first-showing countdown
 * ends, reading the dialog, context and helper from that timer. It closes the dialog and opens the
 * first vendor screen found in the dialog's title order. It then starts AutoStartActivity and
 * stores false for the show-dialog flag.
 */
package com.seltavio.periodtracker.util;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.notification.AutoStartActivity;

class CountdownEnableClickListener implements View.OnClickListener{
    final EnableCountdownTimer timer;
    CountdownEnableClickListener(EnableCountdownTimer timer){
        this.timer = timer;
    }
    @Override
    public void onClick(View v) {
        try {
            // A failing dismiss is only printed, and the vendor screens still open.
            timer.dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(NotificationHelper.isHuaweiSettingsAvailable(timer.context)){
            timer.helper.openHuaweiSettings(timer.context);
        }else if(timer.helper.isAsusSettingsAvailable(timer.context)){
            timer.helper.openAsusSettings(timer.context);
        }else if(timer.helper.isXiaomiSettingsAvailable(timer.context)){
            timer.helper.openXiaomiSettings(timer.context);
        }else if(timer.helper.isVivoSettingsAvailable(timer.context)){
            timer.helper.openVivoSettings(timer.context);
        }else if(timer.helper.isLenovoSettingsAvailable(timer.context)){
            timer.helper.openLenovoSettings(timer.context);
        }
        // Started after the vendor screen, as a new task, so it works from any context.
        timer.context.startActivity(new Intent(timer.context, AutoStartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AutoCheckData.getInstance().setShowHuaweiDialog(timer.context, false);
    }
}
