package com.dralavia.periodcalendar.config;

/**
 * Error-code offset the calendar's day editor passes to the period-type choice.
 */
public class PeriodSettings {

    private static PeriodSettings instance;

    public final int periodLength = 1;

    private PeriodSettings() {
    }

    public static synchronized PeriodSettings getInstance() {
        if (instance == null) {
            instance = new PeriodSettings();
        }
        return instance;
    }
}
