package com.seltavio.periodtracker.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the first PIN box: on a small screen, once a digit shows in it, the page is scrolled
 * (SetPinHandler msg 0) so the boxes stay above the keyboard.
 */
class Pin1TextWatcher implements TextWatcher {
    final SetPinActivity activity;

    Pin1TextWatcher(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.activity.isSmallScreen && editable.toString().trim().length() != 0) {
            this.activity.handler.sendEmptyMessage(0);
        }
    }
}
