package com.dralavia.periodcalendar.model_compat;

/**
 * One cycle's fertile window in the fertility report: first and last fertile day and the
 * ovulation day, as day-start times in milliseconds.
 */
public class FertileWindow {

    private final long fertileStart;
    private final long ovulationDay;
    private final long fertileEnd;

    public FertileWindow(long fertileStart, long ovulationDay, long fertileEnd) {
        this.fertileStart = fertileStart;
        this.ovulationDay = ovulationDay;
        this.fertileEnd = fertileEnd;
    }

    public long getFertileStart() {
        return fertileStart;
    }

    public long getOvulationDay() {
        return ovulationDay;
    }

    public long getFertileEnd() {
        return fertileEnd;
    }
}
