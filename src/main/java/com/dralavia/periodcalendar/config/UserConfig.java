package com.dralavia.periodcalendar.config;

/**
 * Base error code of the date picker that adds a period from the home cards.
 */
public class UserConfig {

    private static UserConfig instance;

    public final int datePickerMode = 3740;

    private UserConfig() {
    }

    public static synchronized UserConfig getInstance() {
        if (instance == null) {
            instance = new UserConfig();
        }
        return instance;
    }
}
