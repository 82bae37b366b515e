/*
 * Callback for a Google Play services result that casts the result to Status and refreshes the
 * settings activity's items. A result of any other type makes the cast throw ClassCastException.
 */
package com.seltavio.periodtracker;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class SignOutResultCallback implements ResultCallback {
  final SettingActivity activity;

  SignOutResultCallback(SettingActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onResult(@NonNull Result result) {
    handleStatus((com.google.android.gms.common.api.Status) result);
  }

  /**
   * The status is not inspected, so the list is refreshed whatever the outcome.
   */
  public void handleStatus(@NonNull Status status) {
    activity.refreshItems();
  }
}
