// Stand-in for com.google.api.client.http.HttpRequest of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in. It reaches no server: only
// file: URLs (the downloads of the local Drive folder) can be fetched.
package com.google.api.client.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;

/**
 * A GET request of one URL.
 */
public final class HttpRequest {

    private final GenericUrl url;

    HttpRequest(GenericUrl url) {
        this.url = url;
    }

    /**
     * Opens the URL. A file that is not there throws FileNotFoundException; a URL that is not a
     * file: URL throws IOException, as there is no network.
     */
    public HttpResponse execute() throws IOException {
        String text = url.build();
        URI uri;
        try {
            uri = new URI(text);
        } catch (Exception e) {
            throw new IOException("Bad URL: " + text, e);
        }
        if (!"file".equals(uri.getScheme())) {
            throw new IOException("No network: cannot fetch " + text);
        }
        return new HttpResponse(new FileInputStream(new File(uri)));
    }
}
