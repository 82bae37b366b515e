/*
 * Started service that begins an automatic backup each time it is started. The toast flag and the
 * backup argument both come from the AppState singleton. The backup runs on a new plain thread
 * running AutoBackupTask, so onStartCommand returns right away.
 */
package com.seltavio.periodtracker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dralavia.periodcalendar.data.AppState;

public class AutoBackupService extends Service {

    Handler handler;
    private final int msgStart = 0;
    private final int msgStep = 1;
    private final int msgDone = 2;
    private final int msgError = 3;
    private final int msgRetry = 4;
    private final int msgSkip = 5;
    private final int msgWait = 6;
    private final int msgAbort = 7;
    private final int msgIdle = 8;
    boolean showToast = false;

    public AutoBackupService() {
        // The handler is created in the constructor, so it exists before any start command
        // arrives.
        handler = new AutoBackupHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("autobackup", "start.....");
        // AppState's autoBackup value is passed on as the task's manual flag.
        startBackup(AppState.getInstance().autoBackup);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Synchronized, so concurrent calls set showToast and start their threads one at a time. Each
     * call still starts its own thread, and nothing here stops two backups from overlapping.
     */
    private synchronized void startBackup(boolean manual) {

        showToast = AppState.getInstance().backupToast;
        if (showToast) {
            Toast.makeText(this, "开始自动备份 ", Toast.LENGTH_SHORT).show();
        }
        new Thread(new AutoBackupTask(this, manual)).start();
    }

}
