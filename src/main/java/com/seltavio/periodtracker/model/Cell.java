/*
 * Holds one calendar day's display state: flags for period start, period day, period end,
 * ovulation, fertile window, pregnancy and prediction, plus the day number, that day's note and
 * the period it belongs to. The pregnancy chance is worked out when it is read.
 * getPregnancy_chance first checks for period and pregnancy days, then for a positive ovulation
 * test in the note. Only after both checks does it return the value stored by setPregnancy_chance.
 */
package com.seltavio.periodtracker.model;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.io.Serializable;

public class Cell implements Serializable {
    private static final long serialVersionUID = -7761494436201058638L;
    private boolean isMensesStart; //是否经期开始日期
    private boolean isMensesDay; //是否经期日期
    private boolean isMensesEnd; //是否经期结束日期
    private boolean isOvulation; //是否排卵日期
    private boolean isFertile; //是否易孕日期
    private boolean isPrenancy; //是否怀孕日期
    private boolean isPrediction; //是否预测日期
    private int day; //日
    private NoteCompat note; //日记
    private PeriodCompat period; //周期

    /**
     * Pregnancy chance levels, ordered from low to high. NULL is what getPregnancy_chance reports
     * when a chance does not apply.
     */
    public final static int PREGNANCY_CHANCE_NULL = -1;
    public final static int PREGNANCY_CHANCE_LOW = 0;
    public final static int PREGNANCY_CHANCE_MEDIUM = 1;
    public final static int PREGNANCY_CHANCE_HIGH = 2;
    private int pregnancy_chance; //当isMensesDay==true或isPrenancy==true时，不设置

    /**
     * Starts with an empty note so getPregnancy_chance can read its ovulation test. The period
     * stays null and every flag stays false.
     */
    public Cell() {
        note = new NoteCompat();
    }

    /**
     * Only the three given flags are set. The other flags stay false, and the stored chance stays
     * 0, PREGNANCY_CHANCE_LOW. A null note is allowed, since getPregnancy_chance checks for it.
     */
    public Cell(boolean isMensesDay, boolean isOvulation, boolean isFertile, NoteCompat note, PeriodCompat period) {
        this.isMensesDay = isMensesDay;
        this.isOvulation = isOvulation;
        this.isFertile = isFertile;
        this.note = note;
        this.period = period;
    }

    public boolean isMensesStart() {
        return isMensesStart;
    }

    public void setMensesStart(boolean isMensesStart) {
        this.isMensesStart = isMensesStart;
    }

    public boolean isMensesDay() {
        return isMensesDay;
    }

    public void setMensesDay(boolean isMensesDay) {
        this.isMensesDay = isMensesDay;
    }

    public boolean isMensesEnd() {
        return isMensesEnd;
    }

    public void setMensesEnd(boolean isMensesEnd) {
        this.isMensesEnd = isMensesEnd;
    }

    public boolean isOvulation() {
        return isOvulation;
    }

    public void setOvulation(boolean isOvulation) {
        this.isOvulation = isOvulation;
    }

    public boolean isFertile() {
        return isFertile;
    }

    public void setFertile(boolean isFertile) {
        this.isFertile = isFertile;
    }

    public boolean isPrediction() {
        return isPrediction;
    }

    public void setPrediction(boolean isPrediction) {
        this.isPrediction = isPrediction;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public NoteCompat getNote() {
        return note;
    }

    public void setNote(NoteCompat note) {
        this.note = note;
    }

    public boolean isPrenancy() {
        return isPrenancy;
    }

    public void setPrenancy(boolean isPrenancy) {
        this.isPrenancy = isPrenancy;
    }

    public PeriodCompat getPeriod() {
        return period;
    }

    public void setPeriod(PeriodCompat period) {
        this.period = period;
    }


    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getPregnancy_chance() {
        // Period and pregnancy days come first, so a period day whose note has a positive
        // ovulation test still gives -1 (NULL).
        if (isMensesDay || isPrenancy) {
            return PREGNANCY_CHANCE_NULL;
        }
        // An ovulation test of 1 forces HIGH whatever is stored. For example, a stored LOW (0)
        // with test 1 returns 2.
        if (note != null && note.getOvulationTest() == 1) {
            return PREGNANCY_CHANCE_HIGH;
        }
        // Otherwise the stored value, which is 0 (LOW) unless setPregnancy_chance was called.
        return pregnancy_chance;
    }

    public void setPregnancy_chance(int pregnancy_chance) {
        this.pregnancy_chance = pregnancy_chance;
    }
}
