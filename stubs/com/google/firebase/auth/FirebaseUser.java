// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseUser, which no registry
// serves. Sign-in services are not rebuilt: FirebaseAuth never has a signed-in user.
package com.google.firebase.auth;

/**
 * A signed-in Firebase user.
 */
public abstract class FirebaseUser implements UserInfo {
}
