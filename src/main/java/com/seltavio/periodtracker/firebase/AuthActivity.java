package com.seltavio.periodtracker.firebase;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.tiexin.smallyl.R;

/**
 * Cloud sign-in for "sync data". Signing in needs Google Play services; where they are missing it
 * says why and the result stays cancelled.
 */
public class AuthActivity extends BaseSettingActivity {

    TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        layout.addView(statusView);
        setContentView(layout);
        setActionBarTitle(getString(R.string.sync_data));
        setResult(RESULT_CANCELED);

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            statusView.setText(availability.getErrorString(code));
        } else {
            statusView.setText(R.string.login);
        }
    }

    @Override
    public void setPageTitle() {
        pageName = "登录页面";
    }
}
