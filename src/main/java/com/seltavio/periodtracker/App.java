package com.seltavio.periodtracker;

import android.app.Application;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.CrashHandler;

/**
 * The application: installs the crash handler that records crashes for the next launch, reads
 * the kept bar colours, and marks in {@link #initState} that start-up ran.
 */
public class App extends Application {

    /** 0 until {@link #onCreate} has finished, then 1. */
    public static int initState = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        AppSettings.loadBarColors(this);
        initState = 1;
    }
}
