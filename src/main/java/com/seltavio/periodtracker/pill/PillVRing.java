/*
 * Wraps a Pill and reads ring timing from its type JSON at construction: continue_days and
 * break_days (default 21 and 7), insert_tip stored as the pill's describe text, and remove_tip.
 * toJsonString writes the same keys back together with the pill's hour, minute, snooze and alert
 * settings, so parsing and serializing use matching keys. The context is used only for error
 * logging.
 */
package com.seltavio.periodtracker.pill;

import android.content.Context;

import com.seltavio.periodtracker.util.GaTracker;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PillVRing extends PillCompat implements Serializable {

	private int continueDays = 21;
	private int breakDays = 7;
	private String removeTip = "";
	private Context context;
	public PillVRing(Context context, Pill pill) {
		super();
		this.context = context;
		setPill(pill);
		parseSettings();
	}

	public int getContinueDays() {
		return continueDays;
	}

	public void setContinueDays(int continueDays) {
		this.continueDays = continueDays;
	}

	public int getBreakDays() {
		return breakDays;
	}

	public void setBreakDays(int breakDays) {
		this.breakDays = breakDays;
	}

	public String getRemoveTip() {
		return removeTip;
	}

	public void setRemoveTip(String removeTip) {
		this.removeTip = removeTip;
	}

	/**
	 * Unparsable JSON keeps the field defaults and logs the error. Empty or null JSON resets the
	 * two day counts but leaves removeTip and the describe text unchanged.
	 */
	private void parseSettings(){
		if(getPill().getPillTypeJson() != null && !getPill().getPillTypeJson().equals("")){
			try {
				JSONObject jsonObject = new JSONObject(getPill().getPillTypeJson());
				setContinueDays(jsonObject.optInt("continue_days", 21));
				setBreakDays(jsonObject.optInt("break_days", 7));
				getPill().setDescribe(jsonObject.optString("insert_tip", ""));
				setRemoveTip(jsonObject.optString("remove_tip", ""));
			} catch (JSONException e) {
				GaTracker.getInstance().logError(context, "PillVRing", 0, e, "");
				e.printStackTrace();
			}
		}else {
			resetDefaults();
		}
	}

	private void resetDefaults() {
		setContinueDays(21);
		setBreakDays(7);
	}

	@Override
	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("continue_days", getContinueDays());
			jsonObject.put("break_days", getBreakDays());
			jsonObject.put("remove_tip", getRemoveTip());
			jsonObject.put("hour", getPill().getHour());
			jsonObject.put("minute", getPill().getMinute());
			jsonObject.put("insert_tip", getPill().getDescribe());
			jsonObject.put("snooze_interval", getPill().getSnoozeInterval());
			jsonObject.put("snooze_repeat", getPill().getSnoozeRepeat());
			// The alert setting is nested as the string from its own toJsonString, not as a JSON
			// object.
			jsonObject.put("alert_setting", getPill().getAlertSetting().toJsonString());
		} catch (JSONException e) {
			GaTracker.getInstance().logError(context, "PillVRing", 1, e, "");
			e.printStackTrace();
		}
		// If a put fails, the returned JSON still holds the keys added before the failure.
		return jsonObject.toString();
	}

}
