// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.android.AndroidAuthSession, which no
// registry serves. The stand-in cannot reach the service, so authentication succeeds locally: a
// start of authentication marks it successful, and finishing it issues a new access token.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

/**
 * A session of this app with the (local) Dropbox: startAuthentication, then, once the caller is
 * back in front, authenticationSuccessful and finishAuthentication, after which it holds an access
 * token. A stored token can be given back with setAccessTokenPair.
 */
public class AndroidAuthSession implements Session {

    /** Whether an authentication was started and not yet finished; kept across sessions, as the
     *  calling activity may make a new session before it finishes. */
    private static volatile boolean authenticated;

    private final AppKeyPair appKeyPair;
    private final AccessType accessType;
    private volatile AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
    }

    /**
     * Marks the authentication successful and shows AuthActivity, which closes at once, so that
     * the calling activity is paused and resumed as after a real sign-in.
     */
    public void startAuthentication(Context context) {
        authenticated = true;
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean authenticationSuccessful() {
        return authenticated;
    }

    /**
     * Links the session with a new access token.
     *
     * @throws IllegalStateException when no authentication was started since the last one finished
     */
    public void finishAuthentication() throws IllegalStateException {
        if (!authenticated) {
            throw new IllegalStateException("No authentication to finish for app key " + appKeyPair.key
                    + " (" + accessType + ")");
        }
        accessTokenPair = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        authenticated = false;
    }

    @Override
    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }
}
