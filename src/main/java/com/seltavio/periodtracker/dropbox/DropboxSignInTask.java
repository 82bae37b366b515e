/*
 * Restores data from a Dropbox backup. The task passes the two strings given at construction to
 * DropboxBackup.restoreFromDropbox, writes a local backup of the current data, restores from the
 * downloaded result, and posts the matching DropboxHandler code. A null result reports failure
 * (code 4); the literal "null" means authorization is missing, so login starts with action 3
 * pending.
 */
package com.seltavio.periodtracker.dropbox;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.BackupUtils;

class DropboxSignInTask implements Runnable {
    final DropboxActivity activity;
    final String accessKey;
    final String accessSecret;
    DropboxSignInTask(DropboxActivity activity, String accessKey, String accessSecret) {
        this.activity = activity;
        this.accessKey = accessKey;
        this.accessSecret = accessSecret;
    }
    @Override public void run() {
        // There are three outcomes: null, the literal "null", or a value that is handed to
        // restoreFromFile.
        String s = DropboxBackup.restoreFromDropbox(activity, activity.dropboxSession.getApi(),
                accessKey, accessSecret);
        if (s == null) {
            activity.handler.sendEmptyMessage(4);
        } else if (!s.equals("null")) {
            BackupUtils backupUtils = new BackupUtils();
            // Backs up the current data locally before overwriting it; the saved directory is
            // updated only when isSuccessResult accepts the returned string, and the restore goes
            // ahead either way.
            String result = backupUtils.backupToDirectory(activity, this,
                    AppSettings.dateUtil, AppSettings.noteDb,
                    BackupFileUtil.getInstance().getBackupDir(activity), false);
            if (backupUtils.isSuccessResult(result)) {
                BackupFileUtil.getInstance().saveBackupDir(activity, result);
            }

            BackupFileFinder backupFileFinder = new BackupFileFinder();
            int restoreRet = backupFileFinder.restoreFromFile(activity, this, AppSettings.noteDb, s);
            // restoreFromFile results map to handler codes: 0 to 5 (success), 1 to 10, 2 to 25, 3
            // to 23, 4 to 24 and 5 to 22; any other value is reported as restore failure, code 4.
            switch (restoreRet) {
                case 2:
                    activity.handler.sendEmptyMessage(25);
                    break;
                case 4:
                    activity.handler.sendEmptyMessage(24);
                    break;
                case 1:
                    activity.handler.sendEmptyMessage(10);
                    break;
                case 3:
                    activity.handler.sendEmptyMessage(23);
                    break;
                case 5:
                    activity.handler.sendEmptyMessage(22);
                    break;
                case 0:
                    // On success the session's current token pair is written back to preferences,
                    // so later isLinked checks find it.
                    AndroidAuthSession session = (AndroidAuthSession) activity.dropboxSession.getApi().getSession();
                    AccessTokenPair tokenPair = session.getAccessTokenPair();
                    activity.dropboxSession.saveTokens(tokenPair.key, tokenPair.secret);
                    activity.handler.sendEmptyMessage(5);
                    break;
                default:
                    activity.handler.sendEmptyMessage(4);
                    break;
            }

        } else {
            // Action 3 makes the handler call fetchBackupList once login completes.
            activity.pendingAuthAction = 3;
            activity.handler.sendEmptyMessage(6);
        }
    }
}
