package com.dralavia.periodcalendar.config;

/**
 * Error codes of the period edit dialog: errorCodeBase is its offset in the "two periods too
 * close" dialog, errorCodeLimit plus errorCodeBase the code of its "end in the future" warning.
 */
public class AppSettings {

    private static AppSettings instance;

    public final int errorCodeBase = 4;
    public final int errorCodeLimit = 3600;

    private AppSettings() {
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
