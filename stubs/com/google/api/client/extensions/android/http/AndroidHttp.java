// Stand-in for com.google.api.client.extensions.android.http.AndroidHttp of
// google-http-client-android, part of the local Google Drive stand-in.
package com.google.api.client.extensions.android.http;

import com.google.api.client.http.HttpTransport;

/**
 * Picks the HTTP transport for this device.
 */
public final class AndroidHttp {

    private AndroidHttp() {
    }

    /** The transport; here, the one that reads the local Drive folder's file: URLs. */
    public static HttpTransport newCompatibleTransport() {
        return new HttpTransport();
    }
}
