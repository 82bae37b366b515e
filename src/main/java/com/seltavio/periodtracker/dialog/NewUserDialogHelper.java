/*
 * Builds a dialog offering a choice between starting as a new user and restoring data, and passes
 * the choice out through three optional callbacks. The setters store callbacks in package fields
 * that the click and cancel listeners read only when an event happens, so a callback set after
 * showing is still used. Button taps call their callback, if any, then dismiss; cancelling calls
 * only the cancel callback.
 */
package com.seltavio.periodtracker.dialog;

import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.tiexin.smallyl.R;

public class NewUserDialogHelper {
    CancelCallback cancelCallback;
    NewUserCallback newUserCallback;
    RestoreCallback restoreCallback;

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setNewUserCallback(NewUserCallback newUserCallback) {
        this.newUserCallback = newUserCallback;
    }

    public void setRestoreCallback(RestoreCallback restoreCallback) {
        this.restoreCallback = restoreCallback;
    }

    public void showNewUserDialog(final BaseActivity activity) {

        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog
                .AppAlertDialogBuilder(activity);
        final AlertDialog dialog = builder.create();
        // The dialog is shown before its content view is set, and the buttons are looked up only
        // after setContentView, because before that the views are not in the window.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.npc_new_user_dialog);
        LinearLayout btnNewUser = (LinearLayout) dialog.findViewById(R.id.btn_new_user);
        TextView tvNewUser = (TextView) dialog.findViewById(R.id.new_user_text);
        LinearLayout btnRestore = (LinearLayout) dialog.findViewById(R.id.btn_index_restore);
        TextView tvRestore = (TextView) dialog.findViewById(R.id.restore_text);
        btnNewUser.setOnClickListener(new NewUserClickListener(this, dialog));
        btnRestore.setOnClickListener(new RestoreClickListener(this, dialog));

        // Text sizes depend on the activity's language: restore text uses 15 dip for de and bg, 16
        // for fr, in, el, pl and hu, else 20; new-user text uses 16 for ru, else 20.
        String lan = activity.locale.getLanguage().toLowerCase();
        if (lan.equals("de") || lan.equals("bg")) {
            tvRestore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else if (lan.equals("fr") || lan.equals("in") || lan.equals("el") || lan.equals("pl")
                || lan.equals("hu")) {
            tvRestore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            tvRestore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        if (lan.equals("ru")) {
            tvNewUser.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            tvNewUser.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        dialog.setOnCancelListener(new NewUserCancelListener(this));
    }


    public interface CancelCallback {
        public void onCancel();
    }

    public interface NewUserCallback {
        public void onNewUser();
    }

    public interface RestoreCallback {
        public void onRestore();
    }
}
