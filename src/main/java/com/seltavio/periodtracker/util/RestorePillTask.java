/*
 * Runs the pill restore from AppSettings.PillManager on whatever thread executes it. Any Exception
 * or Error goes to GaTracker with code 0 or 1, and completion is always reported to the callback.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;

class RestorePillTask implements Runnable {
    final RestorePillUtils owner;
    final Context context;
    final RestorePillUtils.RestorePillCallback callback;

    RestorePillTask(RestorePillUtils owner, Context context, RestorePillUtils.RestorePillCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try{
            AppSettings.PillManager.restore(context);
        }
        catch (Exception e){
            GaTracker.getInstance().logError(context,"RestorePillUtils", 0,  e, "");
            e.printStackTrace();
        }
        catch (Error error){
            GaTracker.getInstance().logError(context,"RestorePillUtils", 1,  error, "");
            error.printStackTrace();

        }
        finally {
            // Sits in finally, so onDone runs after success and after every caught failure alike.
            // It runs on the thread that restoreAsync starts, not on the caller's thread.
            callback.onDone();
        }

    }
}
