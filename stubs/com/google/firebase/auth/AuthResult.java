// Stand-in for Firebase Authentication's com.google.firebase.auth.AuthResult, which no registry
// serves. Sign-in services are not rebuilt (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * The outcome of a Firebase sign-in.
 */
public interface AuthResult {
}
