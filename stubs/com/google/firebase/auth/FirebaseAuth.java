// Stand-in for Firebase Authentication's com.google.firebase.auth.FirebaseAuth, which no registry
// serves. Sign-in services are not rebuilt: no one is ever signed in, so getCurrentUser() is null.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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

    /** Nothing can sign in here: the task fails and there is still no current user. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("No one can sign in to Firebase here"));
    }

    public void signOut() {
        currentUser = null;
    }
}
