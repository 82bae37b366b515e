package com.seltavio.periodtracker;

import android.content.DialogInterface;

import com.seltavio.periodtracker.util.LanguageUtils;

class CycleLengthDialogListener implements DialogInterface.OnClickListener {
  final SettingActivity activity;

  CycleLengthDialogListener(SettingActivity activity) {
    this.activity = activity;
  }


  /**
   * Converts the list position into a locale index before applying it; for example item 20 becomes
   * 19, item 14 stays 14.
   */
  public void onClick(final DialogInterface dialog, int which) {
    // Item 15 maps to locale index 38; the items after it shift down by one
    if (which == 15) {
      which = 38;
    } else if (which >= 15) {
      which--;
    }

    LanguageUtils.setAppLocale(activity, which);
    dialog.dismiss();
    activity.onLanguageSelected();
  }
}
