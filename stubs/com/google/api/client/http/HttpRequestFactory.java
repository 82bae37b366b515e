// Stand-in for com.google.api.client.http.HttpRequestFactory of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in.
package com.google.api.client.http;

import java.io.IOException;

/**
 * Builds requests that are prepared by one initializer.
 */
public final class HttpRequestFactory {

    private final HttpRequestInitializer initializer;

    HttpRequestFactory(HttpRequestInitializer initializer) {
        this.initializer = initializer;
    }

    /** A GET request of url, prepared by the initializer. */
    public HttpRequest buildGetRequest(GenericUrl url) throws IOException {
        HttpRequest request = new HttpRequest(url);
        if (initializer != null) {
            initializer.initialize(request);
        }
        return request;
    }
}
