// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.session.AccessTokenPair, which no
// registry serves.
package com.dropbox.client2.session;

/**
 * The access token a linked session holds: key and secret.
 */
public class AccessTokenPair {
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
