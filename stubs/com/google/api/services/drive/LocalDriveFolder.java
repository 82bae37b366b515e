// Part of the stand-in for the Google Drive v2 client (google-api-services-drive): the local
// folder that takes the place of the account's Drive.
package com.google.api.services.drive;

import android.content.Context;

import com.google.api.client.http.FileContent;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.Revision;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One account's Drive, in the folder "cloud/drive/&lt;account&gt;" of the app's files folder. Each
 * file is a folder named by its id, holding "file.properties" (title, description, mime type,
 * parents, modified time, number of revisions and each revision's time) and "revisions/1",
 * "revisions/2", ... with the content of each revision, never changed once written.
 */
final class LocalDriveFolder {

    private static final String META = "file.properties";
    private static final String REVISIONS = "revisions";
    private static final Pattern PARENT_QUERY = Pattern.compile("\\s*'([^']*)'\\s+in\\s+parents\\s*");
    private static final Pattern ID = Pattern.compile("[0-9A-Za-z]+");

    private final java.io.File root;

    private LocalDriveFolder(java.io.File root) {
        this.root = root;
    }

    /** The folder of one account. */
    static LocalDriveFolder of(Context context, String account) throws IOException {
        java.io.File drive = new java.io.File(context.getFilesDir(), "cloud/drive");
        return new LocalDriveFolder(new java.io.File(drive, URLEncoder.encode(account, "UTF-8")));
    }

    /** The files, all of them or, for a query "'id' in parents", those in that folder. */
    List<File> list(String q) throws IOException {
        String parent = null;
        if (q != null && q.trim().length() > 0) {
            Matcher m = PARENT_QUERY.matcher(q);
            if (!m.matches()) {
                // Any other query is rejected here, while the real Drive v2 service accepts many
                // other search terms, such as comparisons on title or mimeType and combinations
                // joined with and.
                throw new IOException("400 Bad Request: Invalid query " + q);
            }
            parent = m.group(1);
        }
        synchronized (LocalDriveFolder.class) {
            // Every matching file goes into this one list with no paging, whereas the real service
            // splits long results into pages and gives a nextPageToken for the next one.
            List<File> files = new ArrayList<File>();
            String[] ids = root.list();
            if (ids == null) {
                return files;
            }
            Arrays.sort(ids);
            for (String id : ids) {
                java.io.File meta = new java.io.File(new java.io.File(root, id), META);
                if (!ID.matcher(id).matches() || !meta.isFile()) {
                    continue;
                }
                File file = describe(id, load(meta));
                if (parent == null || hasParent(file, parent)) {
                    files.add(file);
                }
            }
            return files;
        }
    }

    /** Makes a new file from the metadata with the content as revision 1. */
    File insert(File metadata, FileContent media) throws IOException {
        synchronized (LocalDriveFolder.class) {
            String id = UUID.randomUUID().toString().replace("-", "");
            java.io.File dir = new java.io.File(root, id);
            java.io.File revisions = new java.io.File(dir, REVISIONS);
            if (!revisions.isDirectory() && !revisions.mkdirs()) {
                throw new IOException("Cannot make " + revisions);
            }
            Properties props = new Properties();
            props.setProperty("title", "Untitled");
            props.setProperty("revisions", "0");
            props.setProperty("modified", "0");
            apply(props, metadata);
            if (metadata == null || metadata.getMimeType() == null) {
                props.setProperty("mimeType", media == null ? "application/octet-stream" : media.getType());
            }
            addRevision(dir, props, media);
            save(dir, props);
            return describe(id, props);
        }
    }

    /** The metadata of a file. */
    File get(String fileId) throws IOException {
        synchronized (LocalDriveFolder.class) {
            return describe(fileId, load(fileDir(fileId)));
        }
    }

    /** Sets the fields given in metadata and adds the content, if any, as the next revision. */
    File update(String fileId, File metadata, FileContent media) throws IOException {
        synchronized (LocalDriveFolder.class) {
            java.io.File dir = fileDir(fileId);
            Properties props = load(dir);
            apply(props, metadata);
            if (media != null) {
                addRevision(dir, props, media);
            } else {
                props.setProperty("modified", Long.toString(nextTime(props)));
            }
            save(dir, props);
            return describe(fileId, props);
        }
    }

    /** The revisions of a file, oldest first. */
    List<Revision> revisions(String fileId) throws IOException {
        synchronized (LocalDriveFolder.class) {
            java.io.File dir = fileDir(fileId);
            Properties props = load(dir);
            int count = Integer.parseInt(props.getProperty("revisions"));
            List<Revision> revisions = new ArrayList<Revision>();
            for (int n = 1; n <= count; n++) {
                revisions.add(describeRevision(dir, props, n));
            }
            return revisions;
        }
    }

    /** One revision of a file. */
    Revision revision(String fileId, String revisionId) throws IOException {
        synchronized (LocalDriveFolder.class) {
            java.io.File dir = fileDir(fileId);
            Properties props = load(dir);
            int count = Integer.parseInt(props.getProperty("revisions"));
            int n;
            try {
                n = Integer.parseInt(revisionId);
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n < 1 || n > count) {
                throw new IOException("404 Not Found: Revision not found: " + revisionId);
            }
            return describeRevision(dir, props, n);
        }
    }

    /** The folder of an existing file; an unknown id throws IOException. */
    private java.io.File fileDir(String fileId) throws IOException {
        java.io.File dir = fileId == null ? null : new java.io.File(root, fileId);
        if (dir == null || !ID.matcher(fileId).matches() || !new java.io.File(dir, META).isFile()) {
            throw new IOException("404 Not Found: File not found: " + fileId);
        }
        return dir;
    }

    /** Copies the given metadata fields into props. */
    private static void apply(Properties props, File metadata) {
        if (metadata == null) {
            return;
        }
        if (metadata.getTitle() != null) {
            props.setProperty("title", metadata.getTitle());
        }
        if (metadata.getDescription() != null) {
            props.setProperty("description", metadata.getDescription());
        }
        if (metadata.getMimeType() != null) {
            props.setProperty("mimeType", metadata.getMimeType());
        }
        if (metadata.getParents() != null) {
            int count = Integer.parseInt(props.getProperty("parents", "0"));
            for (int i = 0; i < count; i++) {
                props.remove("parent." + i);
            }
            int i = 0;
            for (ParentReference parent : metadata.getParents()) {
                props.setProperty("parent." + i++, parent.getId());
            }
            props.setProperty("parents", Integer.toString(i));
        }
    }

    /**
     * Stores the content as the next revision and makes its time the file's modified time. The
     * content is written to a temporary file first, so a failed copy leaves no revision.
     */
    private static void addRevision(java.io.File dir, Properties props, FileContent media)
            throws IOException {
        int n = Integer.parseInt(props.getProperty("revisions")) + 1;
        java.io.File revisions = new java.io.File(dir, REVISIONS);
        java.io.File tmp = new java.io.File(revisions, n + ".tmp");
        InputStream in = media == null ? null : media.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            if (in != null) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            out.close();
            if (in != null) {
                in.close();
            }
        }
        if (!tmp.renameTo(new java.io.File(revisions, Integer.toString(n)))) {
            tmp.delete();
            throw new IOException("Cannot store revision " + n + " in " + revisions);
        }
        long time = nextTime(props);
        props.setProperty("revision." + n + ".modified", Long.toString(time));
        props.setProperty("revisions", Integer.toString(n));
        props.setProperty("modified", Long.toString(time));
    }

    /** Now, or just after the file's last change, so each change of a file has a later time. */
    private static long nextTime(Properties props) {
        long last = Long.parseLong(props.getProperty("modified"));
        return Math.max(System.currentTimeMillis(), last + 1);
    }

    private static boolean hasParent(File file, String parent) {
        for (ParentReference ref : file.getParents()) {
            if (parent.equals(ref.getId())) {
                return true;
            }
        }
        return false;
    }

    private File describe(String id, Properties props) {
        List<ParentReference> parents = new ArrayList<ParentReference>();
        int count = Integer.parseInt(props.getProperty("parents", "0"));
        for (int i = 0; i < count; i++) {
            parents.add(new ParentReference().setId(props.getProperty("parent." + i)));
        }
        int revisions = Integer.parseInt(props.getProperty("revisions"));
        File file = new File()
                .setId(id)
                .setTitle(props.getProperty("title"))
                .setDescription(props.getProperty("description"))
                .setMimeType(props.getProperty("mimeType"))
                .setParents(parents)
                .setModifiedDate(new DateTime(Long.parseLong(props.getProperty("modified"))));
        if (revisions > 0) {
            file.setDownloadUrl(revisionFile(new java.io.File(root, id), revisions).toURI().toString());
        }
        return file;
    }

    private static Revision describeRevision(java.io.File dir, Properties props, int n) {
        java.io.File content = revisionFile(dir, n);
        return new Revision()
                .setId(Integer.toString(n))
                .setModifiedDate(new DateTime(Long.parseLong(props.getProperty("revision." + n + ".modified"))))
                .setFileSize(content.length())
                .setDownloadUrl(content.toURI().toString());
    }

    private static java.io.File revisionFile(java.io.File dir, int n) {
        return new java.io.File(new java.io.File(dir, REVISIONS), Integer.toString(n));
    }

    private static Properties load(java.io.File dirOrMeta) throws IOException {
        java.io.File meta = dirOrMeta.isDirectory() ? new java.io.File(dirOrMeta, META) : dirOrMeta;
        Properties props = new Properties();
        InputStream in = new FileInputStream(meta);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    /** Writes the metadata through a temporary file, so a reader sees the old or the new one. */
    private static void save(java.io.File dir, Properties props) throws IOException {
        java.io.File tmp = new java.io.File(dir, META + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(new java.io.File(dir, META))) {
            tmp.delete();
            throw new IOException("Cannot write the metadata of " + dir);
        }
    }
}
