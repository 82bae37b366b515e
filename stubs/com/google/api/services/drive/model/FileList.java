// Stand-in for com.google.api.services.drive.model.FileList of the Drive v2 client
// (google-api-services-drive, v2), part of the local Google Drive stand-in.
package com.google.api.services.drive.model;

import java.util.List;

/**
 * One page of a file listing. The local Drive folder answers in one page, so there is never a
 * next page token.
 */
public final class FileList {

    private List<File> items;
    private String nextPageToken;

    public List<File> getItems() {
        return items;
    }

    public FileList setItems(List<File> items) {
        this.items = items;
        return this;
    }

    /** The token of the next page, or null on the last page. */
    public String getNextPageToken() {
        return nextPageToken;
    }
}
