// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.exception.DropboxIOException, which no
// registry serves. In the stand-in it reports a failure to read or write the local folder.
package com.dropbox.client2.exception;

import java.io.IOException;

/**
 * An input/output failure; the message is the cause's (e.g. "... ENOSPC (No space left on device)").
 */
public class DropboxIOException extends DropboxException {

    public DropboxIOException(IOException cause) {
        super(cause);
    }
}
