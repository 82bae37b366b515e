// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.session.AppKeyPair, which no registry
// serves.
package com.dropbox.client2.session;

/**
 * The app's key and secret.
 */
public class AppKeyPair {
    public final String key;
    public final String secret;

    public AppKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
