/*
 * Listener for failed Google API client connections from the settings screen; whatever the
 * ConnectionResult holds, it only shows a short fixed toast, with no retry or resolution attempt.
 */
package com.seltavio.periodtracker;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class GoogleConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

	private final SettingActivity activity;

	GoogleConnectionFailedListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		Toast.makeText(activity, "Google Play Services error.", Toast.LENGTH_SHORT).show();
	}
}
