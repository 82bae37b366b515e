// Stand-in for com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
// of google-api-client-android. The real one fetches OAuth tokens from Google Play services, which
// cannot be had here; this one only carries the app's Context and the chosen account name, which
// the local Google Drive stand-in uses to find that account's folder.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

/**
 * The Google account a Drive client acts for. The OAuth 2 scopes are not kept: no token is asked for.
 */
public class GoogleAccountCredential implements HttpRequestInitializer {

    /** The account type of Google accounts in the framework's AccountManager. */
    private static final String ACCOUNT_TYPE = "com.google";

    private final Context context;
    private String accountName;

    private GoogleAccountCredential(Context context) {
        this.context = context;
    }

    /** A credential for the given OAuth 2 scopes, with no account chosen yet. */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context);
    }

    /** Chooses the account by name; null clears it. */
    public final GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    /** The chosen account's name, or null. */
    public final String getSelectedAccountName() {
        return accountName;
    }

    /** The Context the credential was made with. */
    public final Context getContext() {
        return context;
    }

    /**
     * The framework's chooser of Google accounts; its result carries
     * {@link AccountManager#KEY_ACCOUNT_NAME}.
     */
    @SuppressWarnings("deprecation")
    public final Intent newChooseAccountIntent() {
        Account selected = accountName == null || accountName.length() == 0
                ? null : new Account(accountName, ACCOUNT_TYPE);
        return AccountManager.newChooseAccountIntent(selected, null, new String[]{ACCOUNT_TYPE},
                true, null, null, null, null);
    }

    /** Lets a request run only for a chosen account; without one it throws IOException. */
    @Override
    public void initialize(HttpRequest request) throws IOException {
        if (accountName == null || accountName.length() == 0) {
            throw new IOException("No Google account chosen");
        }
    }
}
