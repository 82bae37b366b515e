// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.DropboxAPI, which no registry serves.
// The service can't be reached, so the "cloud" is a local folder of the app (LocalDropboxFolder):
// every upload is kept as a new revision, and listing, searching and downloading read from there,
// so a backup put there can be restored.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The calls of the Dropbox API. Each needs a linked session (one holding an access token), else it
 * throws DropboxUnlinkedException; a path that holds no file gives DropboxServerException 404.
 */
public class DropboxAPI<SESS_T extends Session> {

    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    public Account accountInfo() throws DropboxException {
        checkLinked();
        return new Account("Local Dropbox");
    }

    /**
     * Uploads length bytes from the stream as a new revision of the file at path.
     *
     * @param parentRev the revision the upload replaces, or null for a new file; the local folder
     *                  keeps every revision, so the upload becomes the newest either way
     */
    public Entry putFile(String path, InputStream inputStream, long length, String parentRev,
                         ProgressListener listener) throws DropboxException {
        checkLinked();
        try {
            return LocalDropboxFolder.get().put(path, inputStream, length, listener);
        } catch (IOException e) {
            throw new DropboxIOException(e);
        }
    }

    /**
     * Finds the files under path whose names contain query, ignoring case.
     *
     * @param fileLimit at most this many results; 0 or less for no limit
     */
    public List<Entry> search(String path, String query, int fileLimit, boolean includeDeleted)
            throws DropboxException {
        checkLinked();
        try {
            LocalDropboxFolder folder = LocalDropboxFolder.get();
            List<Entry> found = new ArrayList<Entry>();
            String needle = query.toLowerCase(Locale.US);
            for (String file : folder.filesUnder(path)) {
                if (fileLimit > 0 && found.size() >= fileLimit) {
                    break;
                }
                String name = file.substring(file.lastIndexOf('/') + 1);
                if (name.toLowerCase(Locale.US).contains(needle)) {
                    found.add(folder.entry(file, null));
                }
            }
            return found;
        } catch (IOException e) {
            throw new DropboxIOException(e);
        }
    }

    /**
     * The entry of the file at path: its revision rev, or the newest when rev is null.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws DropboxException {
        checkLinked();
        try {
            return LocalDropboxFolder.get().entry(path, rev);
        } catch (IOException e) {
            throw new DropboxIOException(e);
        }
    }

    /**
     * The revisions of the file at path, newest first, at most revLimit of them.
     */
    public List<Entry> revisions(String path, int revLimit) throws DropboxException {
        checkLinked();
        try {
            List<Entry> entries = LocalDropboxFolder.get().revisions(path);
            if (revLimit > 0 && entries.size() > revLimit) {
                entries = new ArrayList<Entry>(entries.subList(0, revLimit));
            }
            return entries;
        } catch (IOException e) {
            throw new DropboxIOException(e);
        }
    }

    /**
     * Downloads revision rev of the file at path (the newest when rev is null) into the stream.
     */
    public DropboxFileInfo getFile(String path, String rev, OutputStream outputStream,
                                   ProgressListener listener) throws DropboxException {
        checkLinked();
        try {
            return new DropboxFileInfo(LocalDropboxFolder.get().copy(path, rev, outputStream, listener));
        } catch (IOException e) {
            throw new DropboxIOException(e);
        }
    }

    private void checkLinked() throws DropboxUnlinkedException {
        if (session.getAccessTokenPair() == null) {
            throw new DropboxUnlinkedException();
        }
    }

    /**
     * A revision of a file.
     */
    public static class Entry {
        /** Full path, e.g. "/dropbox.pc". */
        public String path;
        /** Revision id. */
        public String rev;
        /** When this revision was stored, as RESTUtility.parseDate reads it. */
        public String modified;
        /** Size for people, e.g. "2.3 KB". */
        public String size;

        /** The last part of the path. */
        public String fileName() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    /**
     * What a download fetched.
     */
    public static class DropboxFileInfo {
        private final Entry metadata;

        DropboxFileInfo(Entry metadata) {
            this.metadata = metadata;
        }

        public Entry getMetadata() {
            return metadata;
        }
    }

    /**
     * The linked account.
     */
    public static class Account {
        public final String displayName;

        Account(String displayName) {
            this.displayName = displayName;
        }
    }
}
