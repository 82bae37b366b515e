// Stand-in for Firebase Authentication's com.google.firebase.auth.AuthCredential, which no registry
// serves. Sign-in services are not rebuilt (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Proof of a sign-in with another provider, handed to FirebaseAuth.signInWithCredential.
 */
public class AuthCredential {

    AuthCredential() {
    }
}
