/*
 * Handles the completion message of the service it holds. On message 1 it starts the next queued
 * service, records in AppState whether one started, and stops the held service.
 */
package com.seltavio.periodtracker.service;

import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.data.AppState;

class PillServiceHandler extends Handler{
	
	final NotificationPeriodService service;
	PillServiceHandler(NotificationPeriodService s){
		this.service = s;
	}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	AppState appState = AppState.getInstance();
                appState.isServiceRunning = PendingServiceManager.getInstance().startNextService(service);
                // Calling startNextService first lets the queue move on before this service ends.
                service.stopSelf();
                break;
            default:
                break;
        }
    }
	
}
