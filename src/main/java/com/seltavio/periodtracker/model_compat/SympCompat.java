/*
 * Serializable record of one symptom: name, severity, duration, frequency, six timestamps, and six
 * maps from an integer key to an integer value. It holds no logic, only getters and setters, and
 * every field type is a String, a primitive or a LinkedHashMap of Integers, so the whole object
 * serializes.
 */
package com.seltavio.periodtracker.model_compat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SympCompat implements Serializable{
	private String name;
	private long createdTime;
	private int severity;
	private int duration;
	private int frequency;
	private long startTime;
	private long endTime;
	private long updatedTime;
	private long lastTime;
	private long remindTime;
	/**
	 * dayValues, dayCounts and dayFlags stay null until their setters run, so readers must handle
	 * null.
	 */
	private LinkedHashMap<Integer, Integer> dayValues;
	private LinkedHashMap<Integer, Integer> dayCounts;
	private LinkedHashMap<Integer, Integer> dayFlags;
	/**
	 * dayNotes, dayTemps and dayWeights start as empty maps, but passing null to their setters
	 * replaces the empty map with null.
	 */
	private LinkedHashMap<Integer, Integer> dayNotes = new LinkedHashMap<Integer, Integer>();
	private LinkedHashMap<Integer, Integer> dayTemps = new LinkedHashMap<Integer, Integer>();
	private LinkedHashMap<Integer, Integer> dayWeights = new LinkedHashMap<Integer, Integer>();
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSeverity() {
		return severity;
	}
	public void setSeverity(int severity) {
		this.severity = severity;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	public long getUpdatedTime() {
		return updatedTime;
	}
	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	public long getRemindTime() {
		return remindTime;
	}
	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}
	/**
	 * The declared return type is HashMap although the field is a LinkedHashMap. Callers see only
	 * HashMap methods, but iteration still follows insertion order.
	 */
	public HashMap<Integer, Integer> getDayValues() {
		return dayValues;
	}
	/**
	 * Stores the given map itself, so later changes by the caller show up here; every map setter
	 * works this way.
	 */
	public void setDayValues(LinkedHashMap<Integer, Integer> dayValues) {
		this.dayValues = dayValues;
	}
	public HashMap<Integer, Integer> getDayCounts() {
		return dayCounts;
	}
	public void setDayCounts(LinkedHashMap<Integer, Integer> dayCounts) {
		this.dayCounts = dayCounts;
	}
	public HashMap<Integer, Integer> getDayFlags() {
		return dayFlags;
	}
	public void setDayFlags(LinkedHashMap<Integer, Integer> dayFlags) {
		this.dayFlags = dayFlags;
	}
	public LinkedHashMap<Integer, Integer> getDayNotes() {
		return dayNotes;
	}
	public void setDayNotes(LinkedHashMap<Integer, Integer> dayNotes) {
		this.dayNotes = dayNotes;
	}
	public LinkedHashMap<Integer, Integer> getDayTemps() {
		return dayTemps;
	}
	public void setDayTemps(LinkedHashMap<Integer, Integer> dayTemps) {
		this.dayTemps = dayTemps;
	}
	public LinkedHashMap<Integer, Integer> getDayWeights() {
		return dayWeights;
	}
	public void setDayWeights(LinkedHashMap<Integer, Integer> dayWeights) {
		this.dayWeights = dayWeights;
	}
}
