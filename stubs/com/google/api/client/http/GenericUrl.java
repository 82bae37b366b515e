// Stand-in for com.google.api.client.http.GenericUrl of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in.
package com.google.api.client.http;

/**
 * A URL to request, kept as given.
 */
public class GenericUrl {

    private final String url;

    public GenericUrl(String encodedUrl) {
        this.url = encodedUrl;
    }

    /** The URL as text. */
    public String build() {
        return url;
    }
}
