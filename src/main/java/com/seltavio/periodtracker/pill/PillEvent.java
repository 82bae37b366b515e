/*
 * Holds a Pill with a timestamp and an active flag; the constructor sets pill and time through the
 * setters, and active stays false until setActive is called.
 */
package com.seltavio.periodtracker.pill;

public class PillEvent {
	
	private Pill pill;
	private long time;
	private boolean active;
	
	public PillEvent(Pill pill, long time) {
		super();
		setPill(pill);
		setTime(time);
	}

	public Pill getPill() {
		return pill;
	}

	public void setPill(Pill pill) {
		this.pill = pill;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	
}
