/*
 * Compares the built-in version code with the version record stored in AppSettings. On a change,
 * it sends an update event to GaTracker, writes a log line and stores the new record.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;

public class VersionUpdater {

	
	public void checkVersion(Context context) {
		try {
			// This is the current version code. The stored record is either "previous" or
			// "previous#current", for example "18#19".
			int versionCode = 20;
			String versionRecord = AppSettings.getVersionRecord(context);

			// First run: the record becomes "20" and no update event is sent.
			if (versionRecord.equals("")){
				versionRecord = String.valueOf(versionCode);
				AppSettings.setVersionRecord(context, versionRecord);

			}else {
				// With no "#", the whole record is the old code, so "19" becomes "19#20". With
				// "#", only the part after it counts, so "18#19" becomes "19#20" and at most two
				// codes are kept.
				int index = versionRecord.indexOf("#");
				if (index == -1){
					int preCode = Integer.valueOf(versionRecord);
					if (versionCode != preCode){
						GaTracker.getInstance().sendEventUa19(context, "更新"	, "" + versionRecord, versionCode + "", null);
						versionRecord =  versionRecord + "#" + versionCode;
						AppSettings.setVersionRecord(context, versionRecord);
						CrashLogger.getInstance().writeLog(context, "程序更新：" + versionRecord);
					}
				}
				else {
					int preCode = Integer.valueOf(versionRecord.substring(index + 1));
					if (versionCode != preCode){
						GaTracker.getInstance().sendEventUa19(context, "更新"	, "" + preCode + "", versionCode + "", null);
						versionRecord =  preCode + "#" + versionCode;
						AppSettings.setVersionRecord(context, versionRecord);
						CrashLogger.getInstance().writeLog(context, "程序更新：" + preCode + "#" + versionCode);
					}
				}
			}
				
			
		} catch (Exception e) {
			// A non-numeric record makes Integer.valueOf throw NumberFormatException, which lands
			// here and leaves the record unchanged.
			GaTracker.getInstance().logError(context,"UpdateVersion", 0,  e, "");
			e.printStackTrace();
		}
		
	}
}
