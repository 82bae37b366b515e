// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.exception.DropboxSSLException, which
// no registry serves. The stand-in makes no connection, so it never throws this.
package com.dropbox.client2.exception;

import java.io.IOException;

/**
 * A failed secure connection.
 */
public class DropboxSSLException extends DropboxIOException {

    public DropboxSSLException(IOException cause) {
        super(cause);
    }
}
