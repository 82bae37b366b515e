/*
 * Reschedules pill reminders for the active user on a worker. When pill alerts are enabled, it
 * cancels the alarms of that user's pills. Then, for each pill of type 3, 5, 7 or 9, it either
 * schedules that type's reminder or, if hasPillAlertToday is true, logs the pill and removes it
 * from AutoCheckData. It always ends by posting message 1 to the service's handler.
 */
package com.seltavio.periodtracker.service;

import android.content.Context;

import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.ArrayList;

class PillReminderTask implements Runnable{
	
	final NotificationPillService service;
	final Context context;
	PillReminderTask(NotificationPillService s, Context c){
		this.service = s;
		this.context = c;
	}

	@Override
	public void run() {
		try{
        	// With alerts disabled, nothing is cancelled or scheduled, but the finally block still
        	// posts message 1.
        	if(AppSettings.isPillAlertEnabled(context)){
            	int activeUserId = AppSettings.getActiveUserId(context);
		   		 //查询该用户所有服药提醒
		   		ArrayList<Pill> pills = AppSettings.PillManager.getPills(service, activeUserId, true);
		   		// Alarms for the whole list are cancelled before the loop schedules any of them.
		   		service.cancelPillAlarms(context, pills);
		   		for(int i = 0; i < pills.size(); i++){
		   			Pill pill = pills.get(i);
		   			// Only types 3, 5, 7 and 9 are handled. A pill of any other type is neither
		   			// scheduled nor removed, though its alarms were cancelled above.
		   			switch(pill.getPillType()){
		   			case 3:
		   				
		   				// Each type calls its own scheduler (schedulePillAlert, scheduleVRingPill,
		   				// schedulePillPatch, schedulePillInjection). The else branch is the same
		   				// for all four types.
		   				if(!service.hasPillAlertToday(pill)){
		   					service.schedulePillAlert(service, pill);
		   				}else{
		   					(CrashLogger.getInstance()).writeLog(service, pill.getId() + "/已经服用");
		   					AutoCheckData.getInstance().removePill(service, pill);
		   				}
		   				break;
		   			case 5:
		   				if(!service.hasPillAlertToday(pill)){
		   					service.scheduleVRingPill(service, pill);
		   				}else{
		   					(CrashLogger.getInstance()).writeLog(service, pill.getId() + "/已经服用");
		   					AutoCheckData.getInstance().removePill(service, pill);
		   				}
		   				break;
		   			case 7:
		   				if(!service.hasPillAlertToday(pill)){
		   					service.schedulePillPatch(service, pill);
		   				}else{
		   					(CrashLogger.getInstance()).writeLog(service, pill.getId() + "/已经服用");
		   					AutoCheckData.getInstance().removePill(service, pill);
		   				}
		   				break;
		   			case 9:
		   				if(!service.hasPillAlertToday(pill)){
		   					service.schedulePillInjection(service, pill);
		   				}else{
		   					(CrashLogger.getInstance()).writeLog(service, pill.getId() + "/已经服用");
		   					AutoCheckData.getInstance().removePill(service, pill);
		   				}
		   				break;
		   			}
		   		}
			}
        	
        }catch(Exception e){
        	// An exception on one pill ends the loop, so pills later in the list are neither
        	// scheduled nor removed in this pass.
        	GaTracker.getInstance().logError(service, "NotificationPillService", 0, e, "");
        	e.printStackTrace();
        }finally{
        	// This is posted in finally so message 1 is sent on every path, including disabled
        	// alerts and exceptions.
        	service.handler.sendEmptyMessage(1);
        }
	}
	
}
