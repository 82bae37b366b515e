package com.dralavia.periodcalendar.config;

/**
 * Base error code of the patch reminder's date picker.
 */
public class GlobalConfig {

    private static GlobalConfig instance;

    public final int datePickerStyle = 3730;

    private GlobalConfig() {
    }

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }
}
