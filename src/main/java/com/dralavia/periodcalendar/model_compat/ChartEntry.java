package com.dralavia.periodcalendar.model_compat;

/**
 * One day column of the intercourse chart: the day, and when showLevel is set the level marker
 * to draw (2 high, 1 medium, anything else low).
 */
public class ChartEntry {

    private final long time;
    private final int level;
    private final boolean showLevel;

    public ChartEntry(long time, int level, boolean showLevel) {
        this.time = time;
        this.level = level;
        this.showLevel = showLevel;
    }

    public long getTime() {
        return time;
    }

    public int getLevel() {
        return level;
    }

    public boolean isShowLevel() {
        return showLevel;
    }
}
