// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth, which no registry
// serves. Sign-in services are not rebuilt: no one is ever signed in, so getCurrentUser() is null.
package com.google.firebase.auth;

/**
 * The app's Firebase sign-in state. Nothing can sign in here, so there is never a current user.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null when no one is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
