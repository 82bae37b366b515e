/*
 * Reads and writes the patch break length kept in a Pill's pillTypeJson, with a default of 7 days;
 * the 21 days of wear are fixed in describePatchPill and not stored. toJsonString writes it with
 * the Pill's alarm time, snooze and alert, under the keys Pill.loadFromJson reads.
 */
package com.seltavio.periodtracker.pill;

import android.content.Context;

import com.seltavio.periodtracker.util.GaTracker;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PillPatch extends PillCompat implements Serializable {

	private Context context;

	private int breakDays;
	public int getBreakDays() {
		return breakDays;
	}

	public void setBreakDays(int breakDays) {
		this.breakDays = breakDays;
	}

	public PillPatch(Context context, Pill pill) {
		this.context = context;
		setPill(pill);

		loadSettings();
	}

	/**
	 * A parse failure leaves breakDays at 0, not 7, because neither the setter nor setDefaults
	 * runs.
	 */
	private void loadSettings() {
		if (getPill().getPillTypeJson() != null && !getPill().getPillTypeJson().equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(getPill().getPillTypeJson());
				
				setBreakDays(jsonObj.optInt("break_days", 7));

			} catch (JSONException e) {
				GaTracker.getInstance().logError(context, "PillPatch", 0, e, "");
				e.printStackTrace();
			}
		} else {
			setDefaults();
		}
	}

	private void setDefaults() {
		setBreakDays(7);

	}
	
	@Override
	public String toJsonString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("hour", getPill().getHour());
			obj.put("minute", getPill().getMinute());
			obj.put("break_days", getBreakDays());
			obj.put("describe", getPill().getDescribe());
			obj.put("snooze_interval", getPill().getSnoozeInterval());
			obj.put("snooze_repeat", getPill().getSnoozeRepeat());
			// The Pill's AlertSetting must already be set, because its own JSON string is nested
			// under alert_setting.
			obj.put("alert_setting", getPill().getAlertSetting().toJsonString());
		} catch (JSONException e) {
			GaTracker.getInstance().logError(context, "PillPatch", 1, e, "");
			e.printStackTrace();
		}
		return obj.toString();
	}

}
