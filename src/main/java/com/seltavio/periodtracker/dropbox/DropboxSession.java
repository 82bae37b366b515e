/*
 * Wraps a Dropbox API client in app-folder access mode and keeps the access key, secret and
 * account display name in the app's shared preferences. Login takes two steps: startLogin launches
 * authentication, and finishLogin, once the session reports success, completes it, saves the token
 * pair and fetches the display name. isLinked reads the saved pair back and installs it on the
 * session. logout blanks both stored values, and an empty key or secret means the account is not
 * linked.
 */
package com.seltavio.periodtracker.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;

public class DropboxSession {
    /**
     * Stays null if the constructor caught a VerifyError or NoClassDefFoundError; startLogin,
     * finishLogin and saveDisplayName check for that.
     */
    private DropboxAPI<AndroidAuthSession> api;
    private Context context;

    public DropboxSession(Context context) {
        this.context = context;
        // Linkage errors from the Dropbox library are logged with codes 0 and 1 instead of
        // propagating to the caller.
        try {
            AppKeyPair appKeyPair = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
            AndroidAuthSession session = new AndroidAuthSession(appKeyPair, Session.AccessType.APP_FOLDER);
            api = new DropboxAPI<AndroidAuthSession>(session);
        } catch (VerifyError e) {
            GaTracker.getInstance().logError(context, "DropboxAuth", 0, e, "");
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            GaTracker.getInstance().logError(context, "DropboxAuth", 1, e, "");
            e.printStackTrace();
        }

    }

    public void startLogin() {
        if (api != null) {
            try {
                // Any exception is logged with code 2; finishLogin later checks whether
                // authentication succeeded.
                api.getSession().startAuthentication(context);
            } catch (Exception e) {
                GaTracker.getInstance().logError(context, "DropboxAuth", 2, e, "");
                e.printStackTrace();
            }
        }
    }

    public DropboxAPI<AndroidAuthSession> getApi() {
        return api;
    }

    /**
     * This check has a side effect: a stored pair is installed on the session, so callers can rely
     * on it before making API calls.
     */
    public boolean isLinked() {
        return loadTokens();
    }

    public void logout() {
        SharedPreferences.Editor editor = AppSettings.getPreferences(context)
                .edit();
        // Writes empty strings instead of removing the keys, because loadTokens treats an empty
        // key or secret as unlinked.
        editor.putString("DB_ACCESS_KEY", "");
        editor.putString("DB_ACCESS_SECRET", "");
        editor.commit();
    }

    public boolean finishLogin() {
        if (api == null) {
            return false;
        } else {
            // Returns false when authentication did not succeed or finishAuthentication throws
            // IllegalStateException, which is logged with code 3.
            if (api.getSession().authenticationSuccessful()) {
                try {
                    api.getSession().finishAuthentication();
                    AccessTokenPair tokenPair = api.getSession().getAccessTokenPair();
                    // Tokens are saved before the display-name lookup, so a failure in that lookup
                    // does not discard the login.
                    saveTokens(tokenPair.key, tokenPair.secret);
                    saveDisplayName();
                    return true;
                } catch (IllegalStateException e) {
                    GaTracker.getInstance().logError(context, "DropboxAuth", 3, e, "");
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    public void saveTokens(String key, String secret) {
        SharedPreferences.Editor editor = AppSettings.getPreferences(context)
                .edit();
        editor.putString("DB_ACCESS_KEY", key);
        editor.putString("DB_ACCESS_SECRET", secret);
        // commit writes synchronously, so a following isLinked call sees the new values.
        editor.commit();
    }

    public void saveDisplayName() {
        try {
            if (api != null) {
                // A DropboxException or IllegalArgumentException here is logged with code 4 or 5
                // and leaves the stored name unchanged.
                String displayName = api.accountInfo().displayName;
                Log.e("display name", "" + displayName);
                SharedPreferences.Editor editor = AppSettings.getPreferences(context)
                        .edit();
                editor.putString("DROPBOX_NAME", displayName);
                editor.commit();
            }
        } catch (DropboxException e) {
            GaTracker.getInstance().logError(context, "DropboxAuth", 4, e, "");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            GaTracker.getInstance().logError(context, "DropboxAuth", 5, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when no name has been saved.
     */
    public String getDisplayName() {
        return AppSettings.getPreferences(context)
                .getString("DROPBOX_NAME", "");
    }

    private boolean loadTokens() {
        SharedPreferences prefs = AppSettings.getPreferences(context);
        String key = prefs.getString("DB_ACCESS_KEY", "");
        String secret = prefs.getString("DB_ACCESS_SECRET", "");
        // Either value empty counts as unlinked, and the session's token pair is left as it was.
        if (key.equals("") || secret.equals("")) {
            return false;
        } else {
            AccessTokenPair tokenPair = new AccessTokenPair(key, secret);
            api.getSession().setAccessTokenPair(tokenPair);
            return true;
        }
    }
}
