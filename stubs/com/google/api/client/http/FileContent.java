// Stand-in for com.google.api.client.http.FileContent of the Google HTTP client library
// (google-http-client), part of the local Google Drive stand-in.
package com.google.api.client.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Content to upload, read from a local file.
 */
public final class FileContent {

    private final String type;
    private final File file;

    public FileContent(String type, File file) {
        this.type = type;
        this.file = file;
    }

    /** The media type of the content. */
    public String getType() {
        return type;
    }

    /** Opens the file; a missing file throws FileNotFoundException. */
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
