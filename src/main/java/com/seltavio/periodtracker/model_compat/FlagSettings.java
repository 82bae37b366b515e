/*
 * Holds seven independent boolean flags with plain getters and setters. showTip and showCalendar
 * default to true and the other five to false. No setter validates its input or affects another
 * flag, so each value comes back exactly as last set.
 */
package com.seltavio.periodtracker.model_compat;

public class FlagSettings {

	private boolean showTip = true;
	private boolean showCalendar = true;
	private boolean showAlarm;
	private boolean showNotification;
	private boolean darkMode;
	private boolean soundOn;
	private boolean wifiOnly;

	public boolean getShowAlarm() {
		return showAlarm;
	}
	public void setShowAlarm(boolean showAlarm) {
		this.showAlarm = showAlarm;
	}
	public boolean getShowNotification() {
		return showNotification;
	}
	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}
	public boolean getShowCalendar() {
		return showCalendar;
	}
	public void setShowCalendar(boolean showCalendar) {
		this.showCalendar = showCalendar;
	}
	public boolean getDarkMode() {
		return darkMode;
	}
	public void setDarkMode(boolean darkMode) {
		this.darkMode = darkMode;
	}
	public boolean getShowTip() {
		return showTip;
	}
	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}
	public boolean getWifiOnly() {
		return wifiOnly;
	}
	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}
	public boolean getSoundOn() {
		return soundOn;
	}
	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}
}
