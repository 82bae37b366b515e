// Stand-in for com.google.api.services.drive.model.RevisionList of the Drive v2 client
// (google-api-services-drive, v2), part of the local Google Drive stand-in.
package com.google.api.services.drive.model;

import java.util.List;

/**
 * The revisions of one file, oldest first.
 */
public final class RevisionList {

    private List<Revision> items;

    public List<Revision> getItems() {
        return items;
    }

    public RevisionList setItems(List<Revision> items) {
        this.items = items;
        return this;
    }
}
