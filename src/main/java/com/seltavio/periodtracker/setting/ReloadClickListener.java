package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * Dialog button that restarts Google sign-in, passing false to startGoogleLogin.
 */
class ReloadClickListener implements DialogInterface.OnClickListener {
    final BackupActivity activity;

    ReloadClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.startGoogleLogin(false);
    }
}
