// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.exception.DropboxUnlinkedException,
// which no registry serves.
package com.dropbox.client2.exception;

/**
 * The session holds no access token: the app is not linked to an account.
 */
public class DropboxUnlinkedException extends DropboxException {

    public DropboxUnlinkedException() {
        super("The session is not linked to an account");
    }
}
