package com.seltavio.periodtracker.setting;

import android.os.Message;

/**
 * Runs when BackupActivity comes back from the Dropbox sign-in: finishes the login and posts
 * message 22, arg1 0 when the account is linked (the pending backup or restore then starts), else
 * arg1 1 with arg2 1 (the options dialog opens again).
 */
class BackupDropboxLoginTask implements Runnable {
    final BackupActivity activity;

    BackupDropboxLoginTask(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 22;
        if (activity.dropboxHelper.finishLogin()) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
            msg.arg2 = 1;
        }
        activity.handler.sendMessage(msg);
    }
}
