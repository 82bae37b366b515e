// Stand-in for com.google.api.client.http.HttpTransport of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in. No network is used: the only
// URLs it serves are file: URLs, which is how the local Drive folder hands out its downloads.
package com.google.api.client.http;

/**
 * Makes request factories whose requests read file: URLs from this device.
 */
public class HttpTransport {

    /** A factory whose requests are first prepared by initializer (which may be null). */
    public final HttpRequestFactory createRequestFactory(HttpRequestInitializer initializer) {
        return new HttpRequestFactory(initializer);
    }
}
