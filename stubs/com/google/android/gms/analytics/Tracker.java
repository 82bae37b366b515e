// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (play-services-analytics),
// which no registry serves. Nothing goes over the network: each hit is kept in the list `hits`.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one tracking id. A sent hit is the builder's parameters plus the tracker's own:
 * "&tid" (tracking id), "&cd" (screen name, once set) and "&sf" (sample rate, once set).
 */
public class Tracker {

    private final Map<String, String> params = new HashMap<String, String>();

    /** The hits sent, oldest first. */
    public final List<Map<String, String>> hits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public synchronized void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    /** Percentage of clients whose hits count, 0 to 100. */
    public synchronized void setSampleRate(double sampleRate) {
        params.put("&sf", Double.toString(sampleRate));
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(params);
        sent.putAll(hit);
        hits.add(sent);
    }
}
