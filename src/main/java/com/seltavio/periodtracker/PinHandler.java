/*
 * Main-thread handler for the PIN screen that dispatches on the message code. Code 4 carries the
 * retrieval-email result, 2 carries the exported log path from the export task, and 3 asks for the
 * soft keyboard.
 */
package com.seltavio.periodtracker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.seltavio.periodtracker.util.GaTracker;

class PinHandler extends Handler {
    final PinActivity activity;

    PinHandler(PinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 4:

                try {
                    // The result is acted on only while the loading dialog is still showing;
                    // otherwise it is dropped.
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                        // An arg1 of 1 means failure and shows dialog 5; any other value means
                        // success and shows dialog 4.
                        if (msg.arg1 == 1) {
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "找回密码邮件结果统计", "失败", null);
                            activity.showDialog(5);
                        } else {
                            GaTracker.getInstance().sendEventDefault(activity, activity.pageName, "找回密码邮件结果统计", "成功", null);
                            activity.showDialog(4);
                        }
                    }
                } catch (Exception e) {
                    // An exception from dismissing or showing the dialogs is logged instead of
                    // escaping the handler.
                    GaTracker.getInstance().logError(activity, "PinActivity", 4, e, "");
                    e.printStackTrace();
                }
                break;
            case 2:
                activity.sendEmailWithFile(msg.obj.toString());
                break;
            case 3:

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard with a forced show.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }
}
