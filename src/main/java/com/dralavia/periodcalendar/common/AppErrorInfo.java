package com.dralavia.periodcalendar.common;

/**
 * Error code shown when a pill is marked as taken on a future date.
 */
public class AppErrorInfo {

    private static AppErrorInfo instance;

    public final int errorCode = 3800;

    private AppErrorInfo() {
    }

    public static synchronized AppErrorInfo getInstance() {
        if (instance == null) {
            instance = new AppErrorInfo();
        }
        return instance;
    }
}
