// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.ProgressListener, which no registry
// serves.
package com.dropbox.client2;

/**
 * Hears how far an upload or download has come.
 */
public abstract class ProgressListener {

    /**
     * @param bytes bytes moved so far
     * @param total bytes in all
     */
    public abstract void onProgress(long bytes, long total);
}
