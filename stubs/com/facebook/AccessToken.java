// Stand-in for the Facebook SDK's com.facebook.AccessToken, which no registry serves in a form this
// app can use. Sign-in services are not rebuilt: no one signs in, so no token is ever made here.
package com.facebook;

/**
 * A signed-in Facebook user's access token.
 */
public abstract class AccessToken {

    public abstract String getToken();
}
