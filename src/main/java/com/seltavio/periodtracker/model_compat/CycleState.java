/*
 * A mutable holder for one cycle calculation. It stores lists of period and prediction windows,
 * start, end and last timestamps, cycle and period lengths, minimum and maximum cycle bounds, and
 * two flags. Access is only through getters and setters, with no checks.
 */
package com.seltavio.periodtracker.model_compat;

import com.dralavia.periodcalendar.model_compat.FertileWindow;

import java.util.ArrayList;

public class CycleState {
	private ArrayList<FertileWindow> periods = new ArrayList<>();
	private long startMillis;
	private ArrayList<FertileWindow> predictions = new ArrayList<>();
	private long endMillis;
	private long lastMillis;
	/**
	 * cycleLength starts at 1, not 0.
	 */
	private int cycleLength = 1;
	private boolean started;
	/**
	 * periodLength, minCycle and maxCycle start at -1 rather than 0.
	 */
	private int periodLength = -1;
	private int minCycle = -1;
	private int maxCycle = -1;
	/**
	 * autoDetect defaults to true, and started to false.
	 */
	private boolean autoDetect = true;

	/**
	 * Returns the stored list itself, so a caller's changes reach this object; the list setters
	 * likewise keep the list they are given.
	 */
	public ArrayList<FertileWindow> getPeriods() {
		return periods;
	}

	public void setPeriods(ArrayList<FertileWindow> periods) {
		this.periods = periods;
	}

	public ArrayList<FertileWindow> getPredictions() {
		return predictions;
	}

	public void setPredictions(ArrayList<FertileWindow> predictions) {
		this.predictions = predictions;
	}

	public long getStartMillis() {
		return startMillis;
	}
	public void setStartMillis(long startMillis) {
		this.startMillis = startMillis;
	}
	public long getEndMillis() {
		return endMillis;
	}
	public void setEndMillis(long endMillis) {
		this.endMillis = endMillis;
	}
	public long getLastMillis() {
		return lastMillis;
	}
	public void setLastMillis(long lastMillis) {
		this.lastMillis = lastMillis;
	}
	public int getPeriodLength() {
		return periodLength;
	}
	public void setPeriodLength(int periodLength) {
		this.periodLength = periodLength;
	}
	public int getMinCycle() {
		return minCycle;
	}
	public void setMinCycle(int minCycle) {
		this.minCycle = minCycle;
	}
	public int getMaxCycle() {
		return maxCycle;
	}
	public void setMaxCycle(int maxCycle) {
		this.maxCycle = maxCycle;
	}
	public boolean getAutoDetect() {
		return autoDetect;
	}
	public void setAutoDetect(boolean autoDetect) {
		this.autoDetect = autoDetect;
	}
	public boolean getStarted() {
		return started;
	}
	public void setStarted(boolean started) {
		this.started = started;
	}
	public int getCycleLength() {
		return cycleLength;
	}
	public void setCycleLength(int cycleLength) {
		this.cycleLength = cycleLength;
	}

}
