package com.dralavia.periodcalendar.config;

/**
 * Error-code numbers used by the period dialogs and date pickers. errorCode is the base of the
 * period-type choice, errorCodeBase the base of the "period already exists" dialog; the date
 * picker fields are the bases a date picker adds its own error offsets to (ErrorCodeConfig);
 * date and memoryInfo name the two places that report low storage; locale is the offset used
 * by the period edit screen.
 */
public class AppConfig {

    private static AppConfig instance;

    public final int errorCode = 3400;
    public final int errorCodeBase = 3300;
    public final int errorCodeOffset = 10;
    public final int datePickerMode = 3700;
    public final int datePickerStyle = 3710;
    public final int memoryInfo = 1;
    public final int date = 2;
    public final int locale = 5;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
