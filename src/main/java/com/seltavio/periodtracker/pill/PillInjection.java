/*
 * Reads and writes an injection interval kept in a Pill's pillTypeJson: a count and a unit.
 * describeInjectionPill treats unit 0 as weeks and any other value as months. toJsonString writes
 * both with the Pill's alarm time, snooze and alert, under the keys Pill.loadFromJson reads.
 */
package com.seltavio.periodtracker.pill;

import android.content.Context;

import com.seltavio.periodtracker.util.GaTracker;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PillInjection extends PillCompat implements Serializable {

	private Context context;

	private int week;
	private int unit;

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	/**
	 * The Pill is attached first because loadSettings reads its settings string through getPill.
	 */
	public PillInjection(Context context, Pill pill) {
		this.context = context;
		setPill(pill);

		loadSettings();
	}

	/**
	 * Empty settings give week 1 and unit 1, meaning one month. A parse failure skips every setter
	 * and leaves both at 0.
	 */
	private void loadSettings() {
		if (getPill().getPillTypeJson() != null && !getPill().getPillTypeJson().equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(getPill().getPillTypeJson());
				
				setWeek(jsonObj.optInt("week", 1));
				setUnit(jsonObj.optInt("unit", 1));

			} catch (JSONException e) {
				GaTracker.getInstance().logError(context, "PillInjection", 0, e, "");
				e.printStackTrace();
			}
		} else {
			setDefaults();
		}
	}

	private void setDefaults() {
		setWeek(1);
		setUnit(1);

	}
	
	@Override
	public String toJsonString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("hour", getPill().getHour());
			obj.put("minute", getPill().getMinute());
			obj.put("week", getWeek());
			obj.put("unit", getUnit());
			obj.put("describe", getPill().getDescribe());
			obj.put("snooze_interval", getPill().getSnoozeInterval());
			obj.put("snooze_repeat", getPill().getSnoozeRepeat());
			// The Pill's AlertSetting must already be set, because its own JSON string is nested
			// under alert_setting.
			obj.put("alert_setting", getPill().getAlertSetting().toJsonString());
		} catch (JSONException e) {
			GaTracker.getInstance().logError(context, "PillInjection", 1, e, "");
			e.printStackTrace();
		}
		return obj.toString();
	}

}
