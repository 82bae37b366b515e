package com.seltavio.periodtracker.pill;

/**
 * One row of pill_record: a pill (ring, patch) id, the time it was taken or changed, and the state
 * recorded then (1 inserted or taken, -1 removed).
 */
public class PillRecord {
    private long pillId;
    private long recordTime;
    private int state;

    public PillRecord() {
    }

    public long getPillId() {
        return pillId;
    }

    public void setPillId(long pillId) {
        this.pillId = pillId;
    }

    public long getTime() {
        return recordTime;
    }

    public long getDate() {
        return getTime();
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return getState();
    }

    public void setState(int state) {
        this.state = state;
    }
}
