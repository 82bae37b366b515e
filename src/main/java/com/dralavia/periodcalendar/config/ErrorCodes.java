package com.dralavia.periodcalendar.config;

/**
 * Error codes shown in the input-check dialogs ("error code : N") and sent with their analytics
 * events. Each shown code is a base plus the code of the check, so every check has its own number:
 * <ul>
 * <li>inputBase + periodLengthCode / pregnancyEnd*Code: period length and pregnancy end input;</li>
 * <li>errorCodeBase + errorCodeOffset: cycle length input;</li>
 * <li>baseCode + periodCode / cycleCode: first-run period and cycle length input;</li>
 * <li>periodErrorCodeBase + the entered period length;</li>
 * <li>memoryLowBase + the code of the place that found too little storage.</li>
 * </ul>
 */
public class ErrorCodes {

    private static ErrorCodes instance;

    public final int inputBase = 3000;
    public final int periodLengthCode = 1;
    public final int pregnancyEndEarlyCode = 2;
    public final int pregnancyEndLateCode = 3;
    public final int pregnancyEndTooLongCode = 4;

    public final int errorCodeBase = 3010;
    public final int errorCodeOffset = 1;

    public final int baseCode = 3020;
    public final int periodCode = 1;
    public final int cycleCode = 2;

    public final int periodErrorCodeBase = 3100;

    public final int memoryLowBase = 5000;

    private ErrorCodes() {
    }

    public static synchronized ErrorCodes getInstance() {
        if (instance == null) {
            instance = new ErrorCodes();
        }
        return instance;
    }
}
