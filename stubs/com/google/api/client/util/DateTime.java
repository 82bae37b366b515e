// Stand-in for com.google.api.client.util.DateTime of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in.
package com.google.api.client.util;

/**
 * A point in time, as milliseconds since the epoch.
 */
public final class DateTime {

    private final long value;

    public DateTime(long value) {
        this.value = value;
    }

    /** The time in milliseconds since the epoch. */
    public long getValue() {
        return value;
    }
}
