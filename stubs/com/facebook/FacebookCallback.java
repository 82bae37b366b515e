// Stand-in for the Facebook SDK's com.facebook.FacebookCallback, which no registry serves in a form
// this app can use.
package com.facebook;

/**
 * The answer to a Facebook request: a result, a cancel, or an error.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
