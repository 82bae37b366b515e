// Stand-in for com.google.api.client.http.HttpResponse of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in.
package com.google.api.client.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * The answer to a request: its body as a stream.
 */
public final class HttpResponse {

    private final InputStream content;

    HttpResponse(InputStream content) {
        this.content = content;
    }

    /** The body; the caller closes it. */
    public InputStream getContent() throws IOException {
        return content;
    }
}
