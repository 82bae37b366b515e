package com.dralavia.periodcalendar.config;

/**
 * Error codes of the "two periods too close" dialog (errorCodeBase plus the offset of the place
 * that opens it; periodErrorCode is the offset of the period start check) and of the period
 * length prediction check (baseCode + extraCode). errorCodeOffset is added to the offset for the
 * button-click events.
 */
public class ErrorCodeSettings {

    private static ErrorCodeSettings instance;

    public final int errorCodeBase = 3200;
    public final int periodErrorCode = 1;
    public final int errorCodeOffset = 3250;
    public final int baseCode = 3500;
    public final int extraCode = 1;

    private ErrorCodeSettings() {
    }

    public static synchronized ErrorCodeSettings getInstance() {
        if (instance == null) {
            instance = new ErrorCodeSettings();
        }
        return instance;
    }
}
