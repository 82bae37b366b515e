package com.dralavia.periodcalendar.model;

import com.seltavio.periodtracker.database.DateFormatter;

import java.io.Serializable;

/**
 * One row of the period table: the start of a period (menses_start), its day count after the
 * start (menses_length, negative while the end is only predicted), the cycle length in days
 * (period_length), the user id and the pregnancy flag. Old backups store lists of this class with
 * Java serialization.
 */
public class Period implements Serializable {
    private static final long serialVersionUID = 1L;

    private long mensesStart;
    private int mensesLength;
    private int periodLength;
    private int uid;
    private boolean pregnancy;

    /**
     * The start the stored row had when it was read or last written. DatabaseUtils.updatePeriod
     * finds the row by it.
     */
    private transient long originalMensesStart;
    private transient boolean autoCycle;
    private transient boolean deleted;

    public Period() {
    }

    public Period(long start, int days, int cycle, int uid, boolean pregnancy) {
        this.mensesStart = start;
        this.mensesLength = days;
        this.periodLength = cycle;
        this.uid = uid;
        this.pregnancy = pregnancy;
        this.originalMensesStart = start;
    }

    public long getStartDate() {
        return mensesStart;
    }

    public void setStartDate(long startDate) {
        this.mensesStart = startDate;
    }

    public long getMensesStart() {
        return getStartDate();
    }

    public long getStartTime() {
        return getStartDate();
    }

    public long getCycleStartMillis() {
        return getStartDate();
    }

    public void setMensesStart(long mensesStart) {
        setStartDate(mensesStart);
    }

    public long getPeriodStartMillis() {
        return getStartDate();
    }

    public long getLastPeriodStart() {
        return getStartDate();
    }

    /**
     * Days after the start day that still belong to the period. Negative while the end has not
     * been entered and is predicted.
     */
    public int getPeriodDays() {
        return mensesLength;
    }

    public void setPeriodDays(int periodDays) {
        this.mensesLength = periodDays;
    }

    public int getMensesLength() {
        return getPeriodDays();
    }

    public void setMensesLength(int mensesLength) {
        setPeriodDays(mensesLength);
    }

    /**
     * Days from this start to the next one; for a pregnancy, the length of the pregnancy.
     */
    public int getCycleLength() {
        return periodLength;
    }

    public void setCycleLength(int cycleLength) {
        this.periodLength = cycleLength;
    }

    public int getCycle() {
        return getCycleLength();
    }

    public int getPeriodLength() {
        return getCycleLength();
    }

    public void setPeriodLength(int periodLength) {
        setCycleLength(periodLength);
    }

    public int getDayCount() {
        return getCycleLength();
    }

    public int getDuration() {
        return getCycleLength();
    }

    public int getPregnancyLength() {
        return getCycleLength();
    }

    public void setLength(int length) {
        setCycleLength(length);
    }

    /**
     * Start of the following period: this start plus the cycle length, in calendar days.
     */
    public long getNextPeriodMillis() {
        return DateFormatter.addDays(getStartDate(), getCycleLength());
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setPregnant(boolean pregnant) {
        setPregnancy(pregnant);
    }

    public boolean isPlaceholder() {
        return isPregnancy();
    }

    public long getOriginalMensesStart() {
        return originalMensesStart;
    }

    public void setOriginalMensesStart(long originalMensesStart) {
        this.originalMensesStart = originalMensesStart;
    }

    public boolean isAutoCycle() {
        return autoCycle;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
