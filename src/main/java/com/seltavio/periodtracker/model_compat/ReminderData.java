package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.model.SettingItem;

import java.util.ArrayList;

/**
 * Plain holder for reminder data. Every list starts empty rather than null, so getters can be
 * iterated right away unless a setter has stored null. Leading active reminders are the cycle
 * reminders that are on, active reminders the pills with reminders on, cycle reminders the cycle
 * reminders that are off, and pill reminders the pills with reminders off plus the add row.
 */
public class ReminderData {
	private ArrayList<SettingItem> records = new ArrayList<SettingItem>();
	private ArrayList<SettingItem> notes = new ArrayList<SettingItem>();
	private ArrayList<SettingItem> symptoms = new ArrayList<SettingItem>();
	private ArrayList<SettingItem> marks = new ArrayList<SettingItem>();
	private ArrayList<Pill> pills = new ArrayList<Pill>();
	/**
	 * Stays false until setLoaded(true) is called; version defaults to 0 until set.
	 */
	private boolean loaded = false;
	private int version;
	
	public ArrayList<SettingItem> getLeadingActiveReminders() {
		return records;
	}
	public void setLeadingActiveReminders(ArrayList<SettingItem> records) {
		this.records = records;
	}
	public ArrayList<SettingItem> getCycleReminders() {
		return notes;
	}
	public void setCycleReminders(ArrayList<SettingItem> notes) {
		this.notes = notes;
	}
	public ArrayList<SettingItem> getActiveReminders() {
		return symptoms;
	}
	public void setActiveReminders(ArrayList<SettingItem> symptoms) {
		this.symptoms = symptoms;
	}
	public ArrayList<SettingItem> getPillReminders() {
		return marks;
	}
	public void setPillReminders(ArrayList<SettingItem> marks) {
		this.marks = marks;
	}
	public ArrayList<Pill> getPills() {
		return pills;
	}
	public void setPills(ArrayList<Pill> pills) {
		this.pills = pills;
	}
	public boolean getLoaded() {
		return loaded;
	}
	public void setLoaded(boolean isLoaded) {
		this.loaded = isLoaded;
	}
	public int getReminderFlags() {
		return version;
	}
	public void setReminderFlags(int version) {
		this.version = version;
	}
	
}
