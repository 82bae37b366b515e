// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.exception.DropboxServerException,
// which no registry serves. The stand-in's local folder answers with these codes as the service
// would.
package com.dropbox.client2.exception;

/**
 * An error answer: an HTTP-style status code and an error body.
 */
public class DropboxServerException extends DropboxException {

    public static final int _404_NOT_FOUND = 404;
    public static final int _507_INSUFFICIENT_STORAGE = 507;

    /** The status code. */
    public final int error;

    /** The error body. */
    public final Error body;

    public DropboxServerException(int error, String message) {
        super(error + ": " + message);
        this.error = error;
        this.body = new Error(message);
    }

    /**
     * The body of an error answer.
     */
    public static class Error {
        /** The error text, e.g. "Path '/a.txt' not found". */
        public final String error;

        public Error(String error) {
            this.error = error;
        }
    }
}
