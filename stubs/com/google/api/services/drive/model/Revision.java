// Stand-in for com.google.api.services.drive.model.Revision of the Drive v2 client
// (google-api-services-drive, v2), part of the local Google Drive stand-in.
package com.google.api.services.drive.model;

import com.google.api.client.util.DateTime;

/**
 * One stored version of a file's content; it never changes once written.
 */
public final class Revision {

    private String id;
    private DateTime modifiedDate;
    private Long fileSize;
    private String downloadUrl;

    public String getId() {
        return id;
    }

    public Revision setId(String id) {
        this.id = id;
        return this;
    }

    public DateTime getModifiedDate() {
        return modifiedDate;
    }

    public Revision setModifiedDate(DateTime modifiedDate) {
        this.modifiedDate = modifiedDate;
        return this;
    }

    /** The content's size in bytes. */
    public Long getFileSize() {
        return fileSize;
    }

    public Revision setFileSize(Long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /** Where this version's content is fetched from (a file: URL of the local Drive folder). */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Revision setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
