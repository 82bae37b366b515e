/*
 * Dialog button handler that starts ReminderActivity from the settings activity and then dismisses
 * the dialog, whichever button was pressed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.setting.ReminderActivity;

class ReminderClickListener implements DialogInterface.OnClickListener {
  final SettingActivity activity;

  ReminderClickListener(SettingActivity activity) {
    this.activity = activity;
  }


  public void onClick(DialogInterface dialog, int which) {
    Intent mIntent = new Intent(activity, ReminderActivity.class);
    activity.startActivity(mIntent);
    dialog.dismiss();
  }
}
