/*
 * Keeps one lazily created instance that decides whether pills need restoring and runs the restore
 * on a new thread through RestorePillTask.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;

public class RestorePillUtils {
	private RestorePillUtils(){
		
	}
	
	public boolean needsRestore(Context context){
		// True only when a backup directory is set (a non-empty path) and countMissingPills, given
		// the remaining pills, returns zero or less.
		return AppSettings.getBackupDir(context).length() > 0
				&& AppSettings.PillManager.countMissingPills(context, AppSettings.getRemainingPills(context)) <= 0;
	}
	
	public void restoreAsync(Context context, RestorePillCallback callback){
		// Each call starts a separate thread, so two calls run two restores side by side.
		Thread thread = new Thread(new RestorePillTask(this, context, callback));
		thread.start();
	}
	
	private static RestorePillUtils instance = null;
	public static RestorePillUtils getInstance(){
		if (instance == null)
			instance = new RestorePillUtils();
		
		return instance;
	}
	
	public interface RestorePillCallback{
		void onDone();
	}
}
