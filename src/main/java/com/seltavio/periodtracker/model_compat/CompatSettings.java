/*
 * Mutable holder for a PeriodListData reference, an enabled flag, an int mode, a dirty flag and
 * two lists of PeriodCompat, each read and replaced through plain getters and setters.
 */
package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.adapter.PeriodListData;

import java.util.ArrayList;

public class CompatSettings {
	private PeriodListData adapter;
	/**
	 * Starts true, and mode starts at 1, so a fresh instance reports enabled in mode 1 before any
	 * setter runs.
	 */
	private boolean enabled = true;
	private int mode = 1;
	private boolean dirty;
	/**
	 * Both lists start empty rather than null. The getters hand out the stored list itself, so a
	 * caller that adds to it changes this object.
	 */
	private ArrayList<PeriodCompat> periodList = new ArrayList<PeriodCompat>();
	private ArrayList<PeriodCompat> pendingList = new ArrayList<PeriodCompat>();
	
	public PeriodListData getAdapter() {
		return adapter;
	}
	public void setAdapter(PeriodListData adapter) {
		this.adapter = adapter;
	}
	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public boolean getDirty() {
		return dirty;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	public ArrayList<PeriodCompat> getPeriodList() {
		return periodList;
	}
	public void setPeriodList(ArrayList<PeriodCompat> periodList) {
		this.periodList = periodList;
	}
	public ArrayList<PeriodCompat> getPendingList() {
		return pendingList;
	}
	public void setPendingList(ArrayList<PeriodCompat> pendingList) {
		this.pendingList = pendingList;
	}
	
}
