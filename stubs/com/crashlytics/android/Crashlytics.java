// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics, which no registry serves. Nothing
// is reported to a server: a logged exception goes to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash reporting. Non-fatal exceptions are written to the log under the tag "Crashlytics".
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
