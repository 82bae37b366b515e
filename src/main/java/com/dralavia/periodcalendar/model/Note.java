/*
 * Holds one note row as a plain bean whose fields are read and written through several getter and
 * setter names. The symptom and mood aliases share fields, and the intercourse accessors reuse the
 * intimacy flag and the moods text. originalDate is transient, so it is not kept in
 * Java-serialized backups and is only set by the full constructor or setOriginalDate.
 */
package com.dralavia.periodcalendar.model;

import java.io.Serializable;

/**
 * One row of the note table: the user id, the day (ms), the intimacy flag, the note text, the
 * pills taken, temperature, weight, the symptoms ("id:value#...") and the moods. Old backups
 * store lists of this class with Java serialization.
 */
public class Note implements Serializable {
    private static final long serialVersionUID = 1L;

    private int uid;
    private long date;
    private boolean intimate;
    /**
     * The text fields start empty, so a note built with the no-arg constructor never returns null
     * from them. The nine-argument constructor stores its arguments as given, null included.
     */
    private String note = "";
    private String pill = "";
    private double temperature;
    private double weight;
    private String symptoms = "";
    private String moods = "";

    /**
     * The date the stored row had when it was read or last written.
     */
    private transient long originalDate;

    /**
     * Here originalDate stays 0 until setOriginalDate is called.
     */
    public Note() {
    }

    public Note(int uid, long date, boolean intimate, String note, String pill, double temperature,
                double weight, String symptoms, String moods) {
        this.uid = uid;
        this.date = date;
        this.intimate = intimate;
        this.note = note;
        this.pill = pill;
        this.temperature = temperature;
        this.weight = weight;
        this.symptoms = symptoms;
        this.moods = moods;
        // Starting originalDate at date keeps the row's first day even after setDate later changes
        // date.
        this.originalDate = date;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserId(int uid) {
        setUid(uid);
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isIntimate() {
        return intimate;
    }

    public void setIntimate(boolean intimate) {
        this.intimate = intimate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPill() {
        return pill;
    }

    public void setPill(String pill) {
        this.pill = pill;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    /**
     * Reads and writes the same field as getSymptoms and setSymptoms.
     */
    public String getSymptom() {
        return getSymptoms();
    }

    public void setSymptom(String symptom) {
        setSymptoms(symptom);
    }

    public String getMoods() {
        return moods;
    }

    public void setMoods(String moods) {
        this.moods = moods;
    }

    public String getMood() {
        return getMoods();
    }

    public void setMood(String mood) {
        setMoods(mood);
    }

    public String getNoteText() {
        return getNote();
    }

    /**
     * isIntercourse, hasIntercourse and isProtected all return the intimacy flag. None of them
     * reads the condom mark, which is kept in the moods text.
     */
    public boolean isIntercourse() {
        return isIntimate();
    }

    public boolean hasIntercourse() {
        return isIntimate();
    }

    public boolean isProtected() {
        return isIntimate();
    }

    public void setIntercourse(boolean intercourse) {
        setIntimate(intercourse);
    }

    /**
     * The moods text, whose leading "#" marks intercourse with a condom.
     */
    public String getIntercourseInfo() {
        return getMoods();
    }

    /**
     * Writes the moods field, so it replaces any moods stored in the note.
     */
    public void setIntercourseInfo(String info) {
        setMoods(info);
    }

    /**
     * Sets only the transient copy. A note read back from an old serialized backup has 0 here
     * until this is called.
     */
    public void setOriginalDate(long originalDate) {
        this.originalDate = originalDate;
    }
}
