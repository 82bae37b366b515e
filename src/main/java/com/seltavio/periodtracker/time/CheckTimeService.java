/*
 * Runs one network time check per start: onCreate passes the device locale to a TimeSyncTask on a
 * new thread, and the task calls onSyncFinished when done, which starts the next pending service,
 * records in AppState whether one runs, and stops this one.
 */
package com.seltavio.periodtracker.time;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.seltavio.periodtracker.service.PendingServiceManager;
import com.dralavia.periodcalendar.data.AppState;

import java.util.Locale;

public class CheckTimeService extends Service {


    /**
     * Attempt counter and done flag shared with every TimeSyncTask thread this service starts.
     */
    int retryCount = 0;
    boolean synced = false;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Check time service", "start.....");
        Locale locale = getResources().getConfiguration().locale;
        retryCount = 0;
        startSync(this, locale);
    }

    final void startSync(Context context, Locale locale) {
        Thread thread = new Thread(new TimeSyncTask(this, context, locale));
        thread.start();
    }

    final void onSyncFinished() {
        Log.e("Check time service", "stop.....");
        AppState.getInstance().isServiceRunning = PendingServiceManager.getInstance().startNextService(this);
        stopSelf();
    }


}
