// Stand-in for Firebase Authentication's com.google.firebase.auth.GoogleAuthProvider, which no
// registry serves. Sign-in services are not rebuilt (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Turns a Google sign-in into a Firebase credential.
 */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
