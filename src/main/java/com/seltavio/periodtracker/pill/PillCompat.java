/*
 * Base for the per-type settings wrappers: holds one Pill, and each subclass serializes its own
 * settings.
 */
package com.seltavio.periodtracker.pill;

import java.io.Serializable;

public abstract class PillCompat implements Serializable {
	
	private Pill pill;

	public Pill getPill() {
		return pill;
	}

	public void setPill(Pill pill) {
		this.pill = pill;
	}

	public abstract String toJsonString();
	
}
