/*
 * Dialog button handler that opens the system date settings screen and finishes the activity. Any
 * exception raised while starting it is only printed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DateSettingsClickListener implements DialogInterface.OnClickListener {
  final BaseActivity activity;

  DateSettingsClickListener(BaseActivity activity) {
    this.activity = activity;
  }


  public void onClick(DialogInterface dialog, int which) {
    // 跳转到设置更新日期
    try {
      Intent mIntent = new Intent(Settings.ACTION_DATE_SETTINGS);
      activity.startActivity(mIntent);
      activity.finish();
      android.os.Process.myPid();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
