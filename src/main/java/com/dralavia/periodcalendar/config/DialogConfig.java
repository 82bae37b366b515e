package com.dralavia.periodcalendar.config;

/**
 * Error codes of the report screen: periodOption is its offset in the period clash dialogs,
 * noteOption the base of its note date picker.
 */
public class DialogConfig {

    private static DialogConfig instance;

    public final int periodOption = 2;
    public final int noteOption = 3720;

    private DialogConfig() {
    }

    public static synchronized DialogConfig getInstance() {
        if (instance == null) {
            instance = new DialogConfig();
        }
        return instance;
    }
}
