// Stand-in for Firebase Authentication's com.google.firebase.auth.UserInfo, which no registry
// serves. Sign-in services are not rebuilt (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * A user's identity with one sign-in provider.
 */
public interface UserInfo {

    String getUid();

    /** The provider, e.g. "google.com" or "facebook.com". */
    String getProviderId();
}
