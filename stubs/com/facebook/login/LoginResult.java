// Stand-in for Facebook Login's com.facebook.login.LoginResult, which no registry serves in a form
// this app can use. Sign-in services are not rebuilt: no one signs in, so none is ever made here.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A finished Facebook sign-in.
 */
public abstract class LoginResult {

    public abstract AccessToken getAccessToken();
}
