package com.seltavio.periodtracker.firebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;

/**
 * Tells which sign-in provider the current cloud user came through; null when no one is signed in.
 */
public class AuthProviderInfo {

    private static AuthProviderInfo instance;

    public static synchronized AuthProviderInfo getInstance() {
        if (instance == null) {
            instance = new AuthProviderInfo();
        }
        return instance;
    }

    public UserInfo getCurrentProviderInfo() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
