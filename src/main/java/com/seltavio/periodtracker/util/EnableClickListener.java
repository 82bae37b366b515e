package com.seltavio.periodtracker.util;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.notification.AutoStartActivity;

/**
 * Used when the dialog is not on its first showing. Opens the first available vendor screen, in
 * the same order used for the title, shows the auto-start tip over it, and stores false for the
 * show-dialog flag.
 */
class EnableClickListener implements View.OnClickListener{
    final AlertDialog dialog;
    final Context context;
    final NotificationHelper helper;
    EnableClickListener(NotificationHelper helper, AlertDialog dialog, Context context){
        this.dialog = dialog;
        this.context = context;
        this.helper = helper;
    }
    @Override
    public void onClick(View v) {
        try {
            // A failed dismiss must not stop the settings screen from opening.
            dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(NotificationHelper.isHuaweiSettingsAvailable(context)){
            helper.openHuaweiSettings(context);
        }else if(helper.isAsusSettingsAvailable(context)){
            helper.openAsusSettings(context);
        }else if(helper.isXiaomiSettingsAvailable(context)){
            helper.openXiaomiSettings(context);
        }else if(helper.isVivoSettingsAvailable(context)){
            helper.openVivoSettings(context);
        }else if(helper.isLenovoSettingsAvailable(context)){
            helper.openLenovoSettings(context);
        }
        // a task of its own, so the vendor screen is back when a tap closes it
        context.startActivity(new Intent(context, AutoStartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Stored even when no vendor screen was found and nothing opened.
        AutoCheckData.getInstance().setShowHuaweiDialog(context, false);
    }
}
