// Stand-in for com.google.api.services.drive.Drive, the Google Drive v2 client
// (google-api-services-drive). The real client talks to Google's servers over HTTPS with tokens from
// Play services, which cannot be had here, so this one keeps the account's Drive in a local folder
// of the app (see LocalDriveFolder): files with their metadata and numbered revisions.
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;

import java.io.IOException;

/**
 * The Drive of the account chosen on the credential. Each request runs when it is executed.
 */
public class Drive {

    private final HttpTransport transport;
    private final HttpRequestInitializer initializer;

    private Drive(Builder builder) {
        this.transport = builder.transport;
        this.initializer = builder.initializer;
    }

    /** The file requests. */
    public Files files() {
        return new Files();
    }

    /** The revision requests. */
    public Revisions revisions() {
        return new Revisions();
    }

    /** Makes plain requests, e.g. of a download URL, prepared by the credential. */
    public final HttpRequestFactory getRequestFactory() {
        return transport.createRequestFactory(initializer);
    }

    /**
     * The folder of the credential's account. The credential gives the app's Context and the
     * account; without a chosen account this throws IOException.
     */
    private LocalDriveFolder folder() throws IOException {
        if (!(initializer instanceof GoogleAccountCredential)) {
            throw new IOException("No Google account credential");
        }
        GoogleAccountCredential credential = (GoogleAccountCredential) initializer;
        String account = credential.getSelectedAccountName();
        if (account == null || account.length() == 0) {
            throw new IOException("No Google account chosen");
        }
        return LocalDriveFolder.of(credential.getContext(), account);
    }

    /** Builds a Drive client. */
    public static final class Builder {

        final HttpTransport transport;
        final HttpRequestInitializer initializer;

        public Builder(HttpTransport transport, JsonFactory jsonFactory,
                HttpRequestInitializer initializer) {
            this.transport = transport;
            this.initializer = initializer;
        }

        public Drive build() {
            return new Drive(this);
        }
    }

    /** Requests on files. */
    public class Files {

        /** Lists the files, in one page. */
        public List list() throws IOException {
            return new List();
        }

        /** Creates a file from the metadata, with the content as its first revision. */
        public Insert insert(File content, FileContent mediaContent) throws IOException {
            return new Insert(content, mediaContent);
        }

        /** Fetches a file's metadata; an unknown id throws IOException. */
        public Get get(String fileId) throws IOException {
            return new Get(fileId);
        }

        /**
         * Sets the metadata fields given in content and adds the media as a new revision; an
         * unknown id throws IOException.
         */
        public Update update(String fileId, File content, FileContent mediaContent)
                throws IOException {
            return new Update(fileId, content, mediaContent);
        }

        /** Lists files, optionally only those matching a query of the form 'id' in parents. */
        public class List {

            private String q;
            private String pageToken;

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            public List setPageToken(String pageToken) {
                this.pageToken = pageToken;
                return this;
            }

            public String getPageToken() {
                return pageToken;
            }

            public FileList execute() throws IOException {
                return new FileList().setItems(folder().list(q));
            }
        }

        /** Creates a file. */
        public class Insert {

            private final File content;
            private final FileContent mediaContent;

            Insert(File content, FileContent mediaContent) {
                this.content = content;
                this.mediaContent = mediaContent;
            }

            public File execute() throws IOException {
                return folder().insert(content, mediaContent);
            }
        }

        /** Fetches a file's metadata. */
        public class Get {

            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public File execute() throws IOException {
                return folder().get(fileId);
            }
        }

        /** Changes a file. */
        public class Update {

            private final String fileId;
            private final File content;
            private final FileContent mediaContent;

            Update(String fileId, File content, FileContent mediaContent) {
                this.fileId = fileId;
                this.content = content;
                this.mediaContent = mediaContent;
            }

            public File execute() throws IOException {
                return folder().update(fileId, content, mediaContent);
            }
        }
    }

    /** Requests on the revisions of a file. */
    public class Revisions {

        /** Lists a file's revisions, oldest first; an unknown file id throws IOException. */
        public List list(String fileId) throws IOException {
            return new List(fileId);
        }

        /** Fetches one revision; an unknown file or revision id throws IOException. */
        public Get get(String fileId, String revisionId) throws IOException {
            return new Get(fileId, revisionId);
        }

        /** Lists revisions. */
        public class List {

            private final String fileId;

            List(String fileId) {
                this.fileId = fileId;
            }

            public RevisionList execute() throws IOException {
                return new RevisionList().setItems(folder().revisions(fileId));
            }
        }

        /** Fetches a revision. */
        public class Get {

            private final String fileId;
            private final String revisionId;

            Get(String fileId, String revisionId) {
                this.fileId = fileId;
                this.revisionId = revisionId;
            }

            public Revision execute() throws IOException {
                return folder().revision(fileId, revisionId);
            }
        }
    }
}
