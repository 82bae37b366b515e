/*
 * Restores data from Dropbox and reports the outcome to the activity handler as message 12.
 * restoreFromDropbox yields a state string that is then used as the source for
 * BackupFileFinder.restoreFromFile. Before that restore runs, the current data is first written to
 * the local backup directory. If the restore succeeds, the Dropbox session's token pair is
 * persisted through dropboxHelper. The token and secret given to the constructor are only handed
 * on to restoreFromDropbox.
 */
package com.seltavio.periodtracker.setting;

import android.os.Message;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dropbox.DropboxBackup;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.GaTracker;

class DropboxRestoreTask implements Runnable {

    final String accessToken;
    final String accessSecret;
    final BackupActivity backupActivity;

    DropboxRestoreTask(BackupActivity backupActivity, String accessToken, String accessSecret) {
        this.backupActivity = backupActivity;
        this.accessToken = accessToken;
        this.accessSecret = accessSecret;
    }

    @Override
    public void run() {
        GaTracker.getInstance().sendEvent(backupActivity, backupActivity.pageName, "从Dropbox恢复", "开始恢复", null);
        String state = DropboxBackup.restoreFromDropbox(backupActivity, backupActivity.dropboxHelper.getApi(), accessToken, accessSecret);
        Message msg = Message.obtain();
        msg.what = 12;
        // A null state is a failure (arg1 5). The text "null" sends message 14 only.
        if(state == null) {
            msg.arg1 = 5;
        } else if(state.equals("null")) {
            backupActivity.handler.sendEmptyMessage(14);
            return;
        } else {
            // Passed as the final flag of backupToDirectory. The Google Drive backup task makes
            // the same call with true.
            boolean backup = false;
            BackupUtils backupUtils = new BackupUtils();
            // The local copy is made before restoreFromFile is called, so the data held just
            // before the restore is written out first.
            String path = backupUtils.backupToDirectory(backupActivity, this, AppSettings.dateUtil, AppSettings.noteDb, BackupFileUtil.getInstance().getBackupDirFor(backupActivity), backup);
            if(backupUtils.isSuccessResult(path)){
                // The backup directory is recorded only when isSuccessResult accepts the returned
                // string. Otherwise the attempt is ignored and the restore goes ahead anyway.
                BackupFileUtil.getInstance().saveBackupDir(backupActivity, path);
            }
            BackupFileFinder finder = new BackupFileFinder();
            // state, the value returned by restoreFromDropbox, is the file handed to the restore.
            int result = finder.restoreFromFile(backupActivity, this, AppSettings.noteDb, state);
            // restoreFromFile codes map to handler statuses: 0 to 1, 1 to 6, 2 to 15, 3 to 9, 4 to
            // 8, 5 to 11, and any other code to 14.
            switch (result){
                case 0:
                    // Only on result 0. The session is cast to AndroidAuthSession to read its
                    // current key and secret, which saveTokens then persists.
                    AccessTokenPair tokens = ((AndroidAuthSession)backupActivity.dropboxHelper.getApi().getSession()).getAccessTokenPair();
                    backupActivity.dropboxHelper.saveTokens(tokens.key, tokens.secret);
                    msg.arg1 = 1;
                    break;
                case 1:
                    msg.arg1 = 6;
                    break;
                case 2:
                    msg.arg1 = 15;
                    break;
                case 3:
                    msg.arg1 = 9;
                    break;
                case 4:
                    msg.arg1 = 8;
                    break;
                case 5:
                    msg.arg1 = 11;
                    break;
                default:
                    msg.arg1 = 14;
            }
        }

        // Sent for a null state and for every restoreFromFile result. Only the "null" text returns
        // early with message 14 instead.
        backupActivity.handler.sendMessage(msg);
    }
}
