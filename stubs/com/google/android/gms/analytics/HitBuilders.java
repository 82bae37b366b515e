// Stand-in for Google Analytics' com.google.android.gms.analytics.HitBuilders
// (play-services-analytics), which no registry serves. Builds the parameter maps that
// Tracker.send keeps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hits: each build() gives the hit's parameters, "&t" naming its type.
 */
public class HitBuilders {

    /**
     * An event hit: category "&ec", action "&ea", label "&el".
     */
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }

    /**
     * A screen view hit, for the screen name set on the tracker.
     */
    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("&t", "screenview");
            return params;
        }
    }
}
