// Stand-in for the Facebook SDK's com.facebook.FacebookException, which no registry serves in a
// form this app can use.
package com.facebook;

/**
 * A failed Facebook request.
 */
public class FacebookException extends RuntimeException {
}
