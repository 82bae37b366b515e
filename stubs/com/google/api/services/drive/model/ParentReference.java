// Stand-in for com.google.api.services.drive.model.ParentReference of the Drive v2 client
// (google-api-services-drive, v2), part of the local Google Drive stand-in.
package com.google.api.services.drive.model;

/**
 * The id of a folder a file is in ("appdata" is the app's own hidden folder).
 */
public final class ParentReference {

    private String id;

    public String getId() {
        return id;
    }

    public ParentReference setId(String id) {
        this.id = id;
        return this;
    }
}
