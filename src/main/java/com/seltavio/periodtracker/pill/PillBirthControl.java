/*
 * Reads and writes the birth-control cycle settings kept in a Pill's pillTypeJson: active days,
 * break days, an everyday flag and a placebo flag. The constructor attaches the Pill and then
 * parses its settings. toJsonString merges these values with the Pill's alarm time, snooze and
 * alert into one settings string, using the keys Pill.loadFromJson and describeContinuousPill
 * read.
 */
package com.seltavio.periodtracker.pill;

import android.content.Context;

import com.seltavio.periodtracker.util.GaTracker;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PillBirthControl extends PillCompat implements Serializable {

	private Context context;

	private int continueDays;
	private int breakDays;
	private boolean everydayPill;
    private boolean placeboSwitch;
	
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

	public boolean isEverydayPill() {
		return everydayPill;
	}

	public void setEverydayPill(boolean everydayPill) {
		this.everydayPill = everydayPill;
	}

    public boolean isPlaceboSwitch() {
        return placeboSwitch;
    }

    public void setPlaceboSwitch(boolean placeboSwitch) {
        this.placeboSwitch = placeboSwitch;
    }

    /**
     * setPill must run before loadSettings, which reads the settings string through getPill.
     */
    public PillBirthControl(Context context, Pill pill) {
		this.context = context;
		setPill(pill);

		loadSettings();
	}

	/**
	 * Empty settings give 21, 7, false and false. When parsing fails no setter runs, so the fields
	 * keep 0 and false rather than those defaults.
	 */
	private void loadSettings() {
		if (getPill().getPillTypeJson() != null && !getPill().getPillTypeJson().equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(getPill().getPillTypeJson());
				
				setContinueDays(jsonObj.optInt("continue_pill_days", 21));
				setBreakDays(jsonObj.optInt("break_days", 7));
				setEverydayPill(jsonObj.optBoolean("everyday_pill", false));
                setPlaceboSwitch(jsonObj.optBoolean("placebo_switch", false));

			} catch (JSONException e) {
				GaTracker.getInstance().logError(context, "PillBirthControl", 0, e, "");
				e.printStackTrace();
			}
		} else {
			setDefaults();
		}
	}

	private void setDefaults() {
		setContinueDays(21);
		setBreakDays(7);
		setEverydayPill(false);
        setPlaceboSwitch(false);

	}
	
	@Override
	public String toJsonString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("hour", getPill().getHour());
			obj.put("minute", getPill().getMinute());
			obj.put("continue_pill_days", getContinueDays());
			obj.put("break_days", getBreakDays());
			obj.put("describe", getPill().getDescribe());
			obj.put("snooze_interval", getPill().getSnoozeInterval());
			obj.put("snooze_repeat", getPill().getSnoozeRepeat());
			// The Pill's AlertSetting must already be set, for example by loadFromJson, because
			// its own JSON string is nested under alert_setting.
			obj.put("alert_setting", getPill().getAlertSetting().toJsonString());
			obj.put("everyday_pill", isEverydayPill());
            obj.put("placebo_switch", isPlaceboSwitch());
		} catch (JSONException e) {
			GaTracker.getInstance().logError(context, "PillBirthControl", 1, e, "");
			e.printStackTrace();
		}
		return obj.toString();
	}

}
