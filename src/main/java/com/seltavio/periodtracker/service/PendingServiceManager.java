/*
 * Runs background service work one at a time. Callers queue intents under integer keys, and only
 * the highest key is launched. The next one starts when a handler reports the running service is
 * done. AppState.isServiceRunning is the shared flag: enqueueService reads it to decide between
 * launching now and waiting, and the handlers rewrite it after each start attempt.
 */
package com.seltavio.periodtracker.service;

import android.content.Context;
import android.content.Intent;

import com.dralavia.periodcalendar.data.AppState;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.HashMap;
import java.util.Iterator;

public class PendingServiceManager {
	
	/**
	 * A key holds at most one intent, and enqueues that reuse a queued key are dropped.
	 */
	public HashMap<Integer, Intent> pendingIntents;
	private static PendingServiceManager instance = null;
	private PendingServiceManager(){
		pendingIntents = new HashMap<>();
	}
	
	/**
	 * Creates the single instance on first use. It is synchronized so two threads cannot each
	 * build one.
	 */
	public static synchronized PendingServiceManager getInstance(){
		if(instance == null){
			instance = new PendingServiceManager();
		}
		return instance;
	}
	
	public synchronized boolean startNextService(Context c){
		boolean started = false;
		try{
			// the pending service with the highest key runs first
			Integer maxKey = -1;
			// -1 marks an empty scan, so a key of -1 or lower is never picked. For keys {3, 5},
			// maxKey ends at 5 and 3 stays queued.
			Iterator<Integer> it = pendingIntents.keySet().iterator();
			while(it.hasNext()){
				Integer currentKey = it.next();
				maxKey = maxKey < currentKey ? currentKey : maxKey;
			}
			Intent startIntent = null;
			if(maxKey != -1){
				startIntent = pendingIntents.get(maxKey);
				pendingIntents.remove(maxKey);
				// key 6 also covers the work of keys 5 and 4
				if(maxKey == 6){
					// Example: with keys {4, 5, 6}, the intent for 6 is started and those for 5
					// and 4 are discarded, which leaves the map empty.
					pendingIntents.remove(Integer.valueOf(5));
					pendingIntents.remove(Integer.valueOf(4));
				}
			}
			if(startIntent != null){
				c.startService(startIntent);
				started = true;
			}
		}catch(Exception e){
			// Any failure, including one thrown by startService, is logged, and the method reports
			// false.
			GaTracker.getInstance().logError(c, "ServiceManager", 0, e, "");
			e.printStackTrace();
		}
		return started;
	}
	
	/**
	 * The key is ignored if it is already queued. When nothing is running, the flag is set first
	 * and startNextService launches the highest key, which is this intent unless a higher key was
	 * already waiting.
	 */
	public synchronized void enqueueService(Context c, Integer key, Intent i){
		if(!pendingIntents.containsKey(key)){
			AppState appState = AppState.getInstance();
			if(!appState.isServiceRunning){
				appState.isServiceRunning = true;
				pendingIntents.put(key, i);
				startNextService(c);
			}else{
				pendingIntents.put(key, i);
			}
		}
	}
}
