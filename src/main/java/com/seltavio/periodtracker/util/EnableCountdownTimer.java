/*
 * Drives the first showing of the enable-notification dialog. While it runs, the Enable button
 * shows its label followed by the whole seconds left. When it ends, it enables both buttons, gives
 * Enable the theme background and attaches the two countdown click listeners. It also carries the
 * helper, context and dialog that those listeners read through their timer field.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.tiexin.smallyl.R;

class EnableCountdownTimer extends CountDownTimer {
    final Button enableButton;
    final Context context;
    final AlertDialog dialog;
    final Button laterButton;
    final NotificationHelper helper;
    EnableCountdownTimer(NotificationHelper helper, long millisInFuture, long countDownInterval, Button enableButton, Context context, AlertDialog dialog, Button laterButton) {
        super(millisInFuture, countDownInterval);
        this.helper = helper;
        this.enableButton = enableButton;
        this.context = context;
        this.dialog = dialog;
        this.laterButton = laterButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (enableButton != null) {
            // Integer division drops the remainder, so 3999 ms left shows 3.
            enableButton.setText(context.getString(R.string.enable_notification) + "    " + millisUntilFinished / 1000);
        }
    }

    @Override
    public void onFinish() {
        if(enableButton != null){
            enableButton.setEnabled(true);
            enableButton.setBackgroundResource(R.drawable.reminder_off_dialog_btn_bg_theme_color);
            enableButton.setText(context.getString(R.string.enable_notification));

            // The listener keeps this timer to reach its dialog, context and helper after the
            // countdown.
            enableButton.setOnClickListener(new CountdownEnableClickListener(this));
        }

        if(laterButton != null){
            laterButton.setEnabled(true);
            laterButton.setOnClickListener(new CountdownLaterClickListener(this));
        }
    }
}
