/*
 * Handles a click on a promotion image in a dialog. It records an analytics event with the
 * promoted package name, notifies the caller, opens the promotion's target through PromoteUtils
 * and then closes the dialog.
 */
package com.seltavio.periodtracker.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dralavia.periodcalendar.model.PromoteImage;

class PromoteClickListener implements View.OnClickListener {
    final PromoteUtils owner;
    final Context context;
    final PromoteImage promote;
    final PromoteUtils.PromoteCallback callback;
    final Dialog dialog;

    PromoteClickListener(PromoteUtils owner, Context context, PromoteImage promote, PromoteUtils.PromoteCallback callback, Dialog dialog) {
        this.owner = owner;
        this.context = context;
        this.promote = promote;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEvent(context,"设置页面","点击图片推广", promote.packageName, null);
        // The callback fires before the target is opened and before dismiss, so it runs while the
        // dialog is still showing.
        callback.onConfirm();
        owner.openPromoteTarget(context, promote);
        dialog.dismiss();
    }
}
