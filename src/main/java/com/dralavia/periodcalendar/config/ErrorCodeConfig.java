package com.dralavia.periodcalendar.config;

/**
 * Offsets a date picker adds to its base error code, one for each kind of rejected date.
 */
public class ErrorCodeConfig {

    private static ErrorCodeConfig instance;

    public final int endDateOffset = 1;
    public final int pregnancyEndOffset = 2;
    public final int pregnantEndOffset = 3;
    public final int pregnancyStartOffset = 4;
    public final int aheadOffset = 5;
    public final int pregnancyTooLongOffset = 6;

    private ErrorCodeConfig() {
    }

    public static synchronized ErrorCodeConfig getInstance() {
        if (instance == null) {
            instance = new ErrorCodeConfig();
        }
        return instance;
    }
}
