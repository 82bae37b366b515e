// Stand-in for the old Dropbox Core SDK's com.dropbox.client2.android.AuthActivity, which no registry
// serves. There is no sign-in page to show: the activity closes at once (see AndroidAuthSession).
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The sign-in screen started by AndroidAuthSession.startAuthentication. It closes at once, which
 * brings the calling activity back to the front.
 */
public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
