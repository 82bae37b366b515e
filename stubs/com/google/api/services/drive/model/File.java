// Stand-in for com.google.api.services.drive.model.File of the Drive v2 client
// (google-api-services-drive, v2), part of the local Google Drive stand-in.
package com.google.api.services.drive.model;

import com.google.api.client.util.DateTime;

import java.util.List;

/**
 * The metadata of a Drive file. The caller sets title, description, mime type and parents; the
 * local Drive folder fills in id, modified date and the download URL of the newest revision.
 */
public final class File {

    private String id;
    private String title;
    private String description;
    private String mimeType;
    private List<ParentReference> parents;
    private DateTime modifiedDate;
    private String downloadUrl;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public File setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public File setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public List<ParentReference> getParents() {
        return parents;
    }

    public File setParents(List<ParentReference> parents) {
        this.parents = parents;
        return this;
    }

    public DateTime getModifiedDate() {
        return modifiedDate;
    }

    public File setModifiedDate(DateTime modifiedDate) {
        this.modifiedDate = modifiedDate;
        return this;
    }

    /** Where the newest content is fetched from (a file: URL of the local Drive folder). */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
