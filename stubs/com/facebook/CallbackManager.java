// Stand-in for the Facebook SDK's com.facebook.CallbackManager, which no registry serves in a form
// this app can use. Sign-in services are not rebuilt: no Facebook screen is ever started here.
package com.facebook;

import android.content.Intent;

/**
 * Hands the activity results of Facebook's screens to the callbacks registered with it.
 */
public interface CallbackManager {

    /** True when the result came from a Facebook screen. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        /** No Facebook screen is started here, so no result is ever Facebook's. */
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
