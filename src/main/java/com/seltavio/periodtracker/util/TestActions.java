/*
 * Supplies a fixed test intent action string and empties the shared AppSettings cache when that
 * cache exists.
 */
package com.seltavio.periodtracker.util;

import com.seltavio.periodtracker.database.AppSettings;

public class TestActions {

    public static String getTestAction(){
        return "com.seltavio.periodtracker.test.testAction";
    }

    public static void clearCache(){
        if (AppSettings.cache != null){
            AppSettings.cache.clear();
        }
    }
}
