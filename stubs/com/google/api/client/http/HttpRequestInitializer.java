// Stand-in for com.google.api.client.http.HttpRequestInitializer of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in.
package com.google.api.client.http;

import java.io.IOException;

/**
 * Prepares each request before it runs, e.g. with the user's credentials.
 */
public interface HttpRequestInitializer {

    void initialize(HttpRequest request) throws IOException;
}
