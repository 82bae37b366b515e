// Part of the stand-in for the old Dropbox Core SDK (com.dropbox.client2), which no registry serves:
// the local folder that takes the place of the user's Dropbox.
package com.dropbox.client2;

import android.content.Context;

import com.dropbox.client2.exception.DropboxServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The files of the local Dropbox, in the folder "dropbox-standin" of the app's files folder. The
 * file at remote path "/a/b.pc" is the folder "a/b.pc.revs", which holds one file a revision,
 * named by its number (1, 2, ...); the highest number is the newest.
 */
final class LocalDropboxFolder {

    private static final String REVISIONS_SUFFIX = ".revs";

    private final File root;

    private LocalDropboxFolder(File root) {
        this.root = root;
    }

    /**
     * The folder of the running app. The API calls get no Context, so the app is asked of the
     * framework's ActivityThread.
     */
    static LocalDropboxFolder get() throws IOException {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IOException("No app to keep the local Dropbox folder in", e);
        }
        if (app == null) {
            throw new IOException("No app to keep the local Dropbox folder in");
        }
        return new LocalDropboxFolder(new File(app.getFilesDir(), "dropbox-standin"));
    }

    /** Stores the next length bytes of the stream as the newest revision of path. */
    DropboxAPI.Entry put(String path, InputStream in, long length, ProgressListener listener)
            throws IOException {
        synchronized (LocalDropboxFolder.class) {
            File dir = revisionsDir(path);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot make " + dir);
            }
            List<File> revisions = revisionFiles(dir);
            long next = revisions.isEmpty() ? 1 : Long.parseLong(revisions.get(0).getName()) + 1;
            File file = new File(dir, Long.toString(next));
            OutputStream out = new FileOutputStream(file);
            long copied;
            try {
                copied = copy(in, out, length, listener);
            } finally {
                out.close();
            }
            if (copied < length) {
                file.delete();
                throw new IOException("The stream ended after " + copied + " of " + length + " bytes");
            }
            return describe(path, file);
        }
    }

    /** Revision rev of path, or its newest revision when rev is null. */
    DropboxAPI.Entry entry(String path, String rev) throws DropboxServerException {
        return describe(path, revisionFile(path, rev));
    }

    /** Writes revision rev of path (the newest when rev is null) to the stream. */
    DropboxAPI.Entry copy(String path, String rev, OutputStream out, ProgressListener listener)
            throws IOException, DropboxServerException {
        File file = revisionFile(path, rev);
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out, file.length(), listener);
        } finally {
            in.close();
        }
        return describe(path, file);
    }

    /** Every revision of path, newest first. */
    List<DropboxAPI.Entry> revisions(String path) throws DropboxServerException {
        List<File> files = revisionFiles(revisionsDir(path));
        if (files.isEmpty()) {
            throw notFound(path);
        }
        List<DropboxAPI.Entry> entries = new ArrayList<DropboxAPI.Entry>();
        for (File file : files) {
            entries.add(describe(path, file));
        }
        return entries;
    }

    /** The remote paths of the files in folder path and below it, in order. */
    List<String> filesUnder(String path) {
        List<String> found = new ArrayList<String>();
        String folder = path.endsWith("/") ? path : path + "/";
        collect(new File(root, relative(path)), folder, found);
        Collections.sort(found);
        return found;
    }

    private void collect(File dir, String remoteDir, List<String> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            String name = child.getName();
            if (name.endsWith(REVISIONS_SUFFIX)) {
                if (!revisionFiles(child).isEmpty()) {
                    found.add(remoteDir + name.substring(0, name.length() - REVISIONS_SUFFIX.length()));
                }
            } else {
                collect(child, remoteDir + name + "/", found);
            }
        }
    }

    private File revisionFile(String path, String rev) throws DropboxServerException {
        File dir = revisionsDir(path);
        File file;
        if (rev == null) {
            List<File> files = revisionFiles(dir);
            file = files.isEmpty() ? null : files.get(0);
        } else {
            file = new File(dir, rev);
        }
        if (file == null || !file.isFile()) {
            throw notFound(path);
        }
        return file;
    }

    private File revisionsDir(String path) {
        return new File(root, relative(path) + REVISIONS_SUFFIX);
    }

    /** The revision files in dir, newest first. */
    private static List<File> revisionFiles(File dir) {
        File[] files = dir.listFiles();
        List<File> revisions = new ArrayList<File>();
        if (files == null) {
            return revisions;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().matches("[0-9]+")) {
                revisions.add(file);
            }
        }
        Collections.sort(revisions, new RevisionOrder());
        return revisions;
    }

    private static String relative(String path) {
        String relative = path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        return relative;
    }

    private static DropboxAPI.Entry describe(String path, File file) {
        DropboxAPI.Entry entry = new DropboxAPI.Entry();
        entry.path = path.startsWith("/") ? path : "/" + path;
        entry.rev = file.getName();
        entry.modified = RESTUtility.dateFormat().format(new Date(file.lastModified()));
        entry.size = readableSize(file.length());
        return entry;
    }

    private static DropboxServerException notFound(String path) {
        return new DropboxServerException(DropboxServerException._404_NOT_FOUND,
                "Path '" + path + "' not found");
    }

    /** E.g. "512 bytes", "2.3 KB", "1.0 MB". */
    static String readableSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " bytes";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** Copies at most max bytes; returns how many were copied. */
    private static long copy(InputStream in, OutputStream out, long max, ProgressListener listener)
            throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        while (copied < max) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, max - copied));
            if (read < 0) {
                break;
            }
            out.write(buffer, 0, read);
            copied += read;
            if (listener != null) {
                listener.onProgress(copied, max);
            }
        }
        return copied;
    }

    /**
     * Orders revision files newest (highest number) first.
     */
    private static class RevisionOrder implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            return Long.compare(Long.parseLong(b.getName()), Long.parseLong(a.getName()));
        }
    }
}
