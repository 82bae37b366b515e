package com.dralavia.periodcalendar.config;

/**
 * Error-code offset used by the report's period list when a new period start clashes with a
 * stored one.
 */
public class CalendarConfig {

    private static CalendarConfig instance;

    public final int cycleLength = 3;

    private CalendarConfig() {
    }

    public static synchronized CalendarConfig getInstance() {
        if (instance == null) {
            instance = new CalendarConfig();
        }
        return instance;
    }
}
