// Stand-in for Facebook Login's com.facebook.login.LoginManager, which no registry serves in a form
// this app can use. Sign-in services are not rebuilt: nobody is ever signed in with Facebook here.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Facebook sign-in. As no one can sign in, each sign-in is answered as cancelled and there is
 * never a session to end.
 */
public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** No one signs in here: the registered callback hears that the sign-in was cancelled. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /** Nothing to do: no one is signed in. */
    public void logOut() {
    }
}
