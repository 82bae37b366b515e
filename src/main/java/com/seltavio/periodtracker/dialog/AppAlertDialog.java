/*
 * Gives the app's alert dialogs one shared theme: both the dialog subclass and its builder pass
 * the same style resource to the support-library base class.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.tiexin.smallyl.R;

public class AppAlertDialog extends AlertDialog {

    protected AppAlertDialog(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
    }

    public static class AppAlertDialogBuilder extends AlertDialog.Builder {

        public AppAlertDialogBuilder(Context context) {
            super(context, R.style.v7_alert_dialog_theme);
        }
    }

}
