/*
 * Keeps the reminder sentence in pillText in step with the watched name while that sentence is
 * still the default wording. It also shows a tip built from the name on every change.
 */
package com.seltavio.periodtracker.pill.notification;

import android.text.Editable;
import android.text.TextWatcher;

import com.tiexin.smallyl.R;

class PillSetDaysTextWatcher implements TextWatcher {
    final PillSetDaysActivity activity;
    final String language;
    /**
     * Set in beforeTextChanged when pillText still equals the default sentence formatted with the
     * old name; cleared once afterTextChanged rewrites it with the new name.
     */
    boolean pending;

    PillSetDaysTextWatcher(PillSetDaysActivity pillSetDaysActivity, String language) {
        this.activity = pillSetDaysActivity;
        this.language = language;
        this.pending = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (pending) {
            pending = false;
            activity.pillText.setText(activity.getString(R.string.please_take_your_pill, editable));
            activity.pillText.setSelection(activity.pillText.getText().toString().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (activity.pillText.getText().toString().trim().equals(activity.getString(R.string.please_take_your_pill, s))) {
            pending = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Korean skips the alert string and appends a fixed Korean suffix instead.
        if (!language.equals("ko")) {
            activity.showTip(s + " " + activity.getString(R.string.alert));
        } else {
            activity.showTip(s + " 알림 설정");
        }
    }
}
