/*
 * Dialog click handler that passes an id to the settings activity's onProviderSelected. It sends
 * the provider id of AuthProviderInfo's current provider info when there is one, and otherwise the
 * Firebase user's uid. The pressed item index is not read.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.seltavio.periodtracker.firebase.AuthProviderInfo;

class SignInProviderClickListener implements DialogInterface.OnClickListener {
  final SettingActivity activity;

  final FirebaseUser user;

  SignInProviderClickListener(SettingActivity activity, FirebaseUser user) {
    this.activity = activity;
    this.user = user;
  }


  public void onClick(DialogInterface dialog, int which) {
    UserInfo userInfo = AuthProviderInfo.getInstance().getCurrentProviderInfo();
    if (userInfo != null) {
      String uid = userInfo.getProviderId();
      activity.onProviderSelected(uid);
    } else {
      activity.onProviderSelected(user.getUid());
    }
  }


}
