// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
// of google-api-client-android: an I/O failure the user can mend by answering the intent it
// carries (e.g. granting access). The local Google Drive stand-in asks no consent, so it never
// throws this itself.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

/**
 * Wraps Play services' {@link UserRecoverableAuthException} as an IOException.
 */
public class UserRecoverableAuthIOException extends IOException {

    public UserRecoverableAuthIOException(UserRecoverableAuthException wrapped) {
        super(wrapped.getMessage(), wrapped);
    }

    /** The wrapped exception. */
    @Override
    public UserRecoverableAuthException getCause() {
        return (UserRecoverableAuthException) super.getCause();
    }

    /** The intent that lets the user mend the failure. */
    public final Intent getIntent() {
        return getCause().getIntent();
    }
}
