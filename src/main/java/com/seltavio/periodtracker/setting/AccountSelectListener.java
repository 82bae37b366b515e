/*
 * Dialog click handler that, whichever button or item is pressed, calls
 * AccountActivity.performAction(2); the dialog and which arguments are ignored.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

/**
 * 用户选择监听器
 */

class AccountSelectListener implements DialogInterface.OnClickListener {

    final AccountActivity activity;

    AccountSelectListener(AccountActivity _activity){
        activity = _activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.performAction(2);
    }
}
