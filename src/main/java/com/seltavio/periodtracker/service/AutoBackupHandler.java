/*
 * Turns integer message codes into visible effects on the thread that owns this handler's looper,
 * so a backup run can report its stages without touching the UI itself. Code 0 ends the service
 * run. Codes 1 to 8 each show a short toast: local backup success or failure, then the start,
 * success or failure of an upload to Dropbox or Google Drive.
 */
package com.seltavio.periodtracker.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dralavia.periodcalendar.data.AppState;

/**
 * Built through the no-argument Handler constructor, so it is bound to the looper of the thread
 * that creates it.
 */
class AutoBackupHandler extends Handler {
    final AutoBackupService service;

    AutoBackupHandler(AutoBackupService autoBackupService) {
        service = autoBackupService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.e("autobackup", "stop.....");
                // Code 0 must be the last message of a run: it asks PendingServiceManager to start
                // the next queued service, stores whether one is now running, then stops this
                // service.
                AppState.getInstance().isServiceRunning = PendingServiceManager.getInstance().startNextService(service);
                service.stopSelf();
                break;
            case 1:
                Toast.makeText(service, "自动备份成功", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(service, "自动备份失败", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(service, "开始上传自动备份至dropbox", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(service, "自动备份上传至dropbox成功", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(service, "自动备份上传至dropbox失败", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(service, "开始上传自动备份至googledrive", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(service, "自动备份上传至googledrive成功", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(service, "自动备份上传至googledrive失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
