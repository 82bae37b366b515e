// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics
// (play-services-analytics), which no registry serves. Nothing is sent: trackers keep their hits in
// memory.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The process-wide analytics instance; it makes the trackers and keeps the list of those it made.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** Every tracker made, oldest first. */
    public final List<Tracker> trackers = Collections.synchronizedList(new ArrayList<Tracker>());

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }
}
