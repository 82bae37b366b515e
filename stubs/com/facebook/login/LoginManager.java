// Stand-in for Facebook Login's com.facebook.login.LoginManager, which no registry serves in a form
// this app can use. Sign-in services are not rebuilt: nobody is ever signed in with Facebook here.
package com.facebook.login;

/**
 * Facebook sign-in. As no one can sign in, there is never a session to end.
 */
public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Nothing to do: no one is signed in. */
    public void logOut() {
    }
}
