/*
 * Handles the Later button on showings after the first, set at once by
 * showEnableNotificationDialog with no countdown. It closes the dialog, printing any failure from
 * dismiss, and stores true for the show-dialog flag, where the Enable button stores false.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.seltavio.periodtracker.autocheck.AutoCheckData;

class LaterClickListener implements View.OnClickListener{
    final Context context;
    final AlertDialog dialog;
    final NotificationHelper helper;
    LaterClickListener(NotificationHelper helper, AlertDialog dialog, Context context){
        this.dialog = dialog;
        this.context = context;
        this.helper = helper;
    }
    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
        AutoCheckData.getInstance().setShowHuaweiDialog(context, true);
    }
}
