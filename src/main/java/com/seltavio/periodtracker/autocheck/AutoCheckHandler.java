/*
 * Stops the owning AutoCheckService when message 0 arrives; other message codes are ignored.
 */
package com.seltavio.periodtracker.autocheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AutoCheckHandler extends Handler {
	final AutoCheckService service;
	
	AutoCheckHandler(AutoCheckService autoCheckService) {
		super();
		this.service = autoCheckService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			Log.e("AutoCheckService", "stop.....");
			service.stopSelf();
			break;		
		}
	}
}
