/*
 * Handles messages on the thread it was created on. Message 1 hands control to the next queued
 * service and then stops the owning service.
 */
package com.seltavio.periodtracker.service;

import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.data.AppState;

class NotificationServiceHandler extends Handler{

	final NotificationPillService service;
	NotificationServiceHandler(NotificationPillService s){
		this.service = s;
	}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        	case 1:
        		AppState appState = AppState.getInstance();
        		// The next pending intent is started before this service stops. The returned flag
        		// is true only if another service was launched, so a later enqueue can tell
        		// whether to start work at once.
        		appState.isServiceRunning = PendingServiceManager.getInstance().startNextService(service);
        		service.stopSelf();
        		break;
        	default:
        		break;
        }
    }
	
}
