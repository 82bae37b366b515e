/*
 * Keeps per-id snooze end times in memory, loaded once at construction from the JSON array stored
 * in AppSettings. Changes made with setSnoozeTime stay in memory until save() writes the whole map
 * back as an array of id/time objects.
 */
package com.seltavio.periodtracker.pill;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnoozeTable {
	
	private Context context;
	private HashMap<Integer, Long> snoozeTimes;
	public SnoozeTable(Context context){
		this.context = context;
		snoozeTimes = new HashMap<Integer, Long>();
		String strTable = AppSettings.getSnoozeTable(context);
		// Missing fields read as 0, a repeated id keeps the later entry, and a parse error keeps
		// the entries read before it.
		if(!strTable.equals("")){
			try {
				JSONArray array = new JSONArray(strTable);
				for(int i = 0; i < array.length(); i ++){
					JSONObject jsonObject = array.getJSONObject(i);
					int id = jsonObject.optInt("id", 0);
					long time = jsonObject.optLong("time", 0);
					snoozeTimes.put(id, time);
				}
			} catch (JSONException e) {
				GaTracker.getInstance().logError(context, "SnoozeTable", 0, e, "");
				e.printStackTrace();
			}
			
		}
	}
	
	public boolean isSnoozed(int id){
		if(snoozeTimes.containsKey(id)){
			// An id counts as snoozed while its end time is now or later; expired entries stay in
			// the map.
			if(snoozeTimes.get(id) >= System.currentTimeMillis()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The id must be present, because an absent key unboxes null and throws NullPointerException.
	 */
	public long getSnoozeTime(int id){
		return snoozeTimes.get(id);
	}
	
	public void setSnoozeTime(int id, long time){
		snoozeTimes.put(id, time);
	}
	
	public void save(){
		JSONArray array = new JSONArray();
		for(int id : snoozeTimes.keySet()){
			long time = snoozeTimes.get(id);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("id", id);
				jsonObject.put("time", time);
				array.put(jsonObject);
			} catch (JSONException e) {
				GaTracker.getInstance().logError(context, "SnoozeTable", 1, e, "");
				e.printStackTrace();
			}
		}
		AppSettings.setSnoozeTable(context, array.toString());
	}
}
