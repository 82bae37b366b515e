// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.exception.DropboxException, which no
// registry serves.
package com.dropbox.client2.exception;

/**
 * A failed Dropbox call.
 */
public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
