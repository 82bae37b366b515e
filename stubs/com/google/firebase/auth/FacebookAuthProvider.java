// Stand-in for Firebase Authentication's com.google.firebase.auth.FacebookAuthProvider, which no
// registry serves. Sign-in services are not rebuilt (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Turns a Facebook sign-in into a Firebase credential.
 */
public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential();
    }
}
