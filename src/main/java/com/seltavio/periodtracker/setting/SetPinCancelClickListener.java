/*
 * Cancel button handler that closes the PIN screen with finish(), saving nothing here.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class SetPinCancelClickListener implements View.OnClickListener {
    final SetPinActivity activity;

    SetPinCancelClickListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
