package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.model.SettingItem;

import java.util.ArrayList;

/**
 * Plain holder for reminder data. Every list starts empty rather than null, so getters can be
 * iterated right away unless a setter has stored null.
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
	
	public ArrayList<SettingItem> getRecords() {
		return records;
	}
	public void setRecords(ArrayList<SettingItem> records) {
		this.records = records;
	}
	public ArrayList<SettingItem> getNotes() {
		return notes;
	}
	public void setNotes(ArrayList<SettingItem> notes) {
		this.notes = notes;
	}
	public ArrayList<SettingItem> getSymptoms() {
		return symptoms;
	}
	public void setSymptoms(ArrayList<SettingItem> symptoms) {
		this.symptoms = symptoms;
	}
	public ArrayList<SettingItem> getMarks() {
		return marks;
	}
	public void setMarks(ArrayList<SettingItem> marks) {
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
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
}
