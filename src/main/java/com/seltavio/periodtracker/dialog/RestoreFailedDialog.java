/*
 * Tells the user that a restore cannot be done and offers two choices: open the store page, or
 * return to MainActivity. UpdateMarketClickListener and RestoreCancelClickListener carry out those
 * choices.
 */
package com.seltavio.periodtracker.dialog;

import android.app.Activity;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class RestoreFailedDialog {
    public void showCannotRestoreDialog(final Activity activity){
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.cannt_restore_tip);
            builder.setPositiveButton(R.string.update, new UpdateMarketClickListener(this, activity));
            builder.setNegativeButton(R.string.cancel, new RestoreCancelClickListener(this, activity));
            builder.create();
            builder.show();
        } catch (final Exception e) {
            GaTracker.getInstance().logError(activity, "UpdateAppDialog", 1, e, "");
            e.printStackTrace();
        }
    }
}
