// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.session.Session, which no registry
// serves.
package com.dropbox.client2.session;

/**
 * A session with the service; it is linked while it holds an access token.
 */
public interface Session {

    /** The access token, or null while the session is not linked. */
    AccessTokenPair getAccessTokenPair();

    /**
     * What the app may reach: APP_FOLDER is a folder of the app's own.
     */
    enum AccessType {
        APP_FOLDER
    }
}
