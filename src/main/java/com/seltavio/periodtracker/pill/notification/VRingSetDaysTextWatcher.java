/*
 * Keeps two reminder sentences, insertRingText and removeRingText, in step with the watched name
 * while each still shows its default wording. It also shows a tip built from the name on every
 * change.
 */
package com.seltavio.periodtracker.pill.notification;

import android.text.Editable;
import android.text.TextWatcher;

import com.tiexin.smallyl.R;

class VRingSetDaysTextWatcher implements TextWatcher {
    final VRingSetDaysActivity activity;
    final String language;
    /**
     * Each flag is set in beforeTextChanged when its field equals its default sentence formatted
     * with the old name. It is cleared once afterTextChanged rewrites that field with the new
     * name.
     */
    boolean insertPending;
    boolean removePending;

    VRingSetDaysTextWatcher(VRingSetDaysActivity vRingSetDaysActivity, String language) {
        this.activity = vRingSetDaysActivity;
        this.language = language;
        this.insertPending = false;
        this.removePending = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.insertPending) {
            this.insertPending = false;
            this.activity.insertRingText.setText(this.activity.getString(R.string.v_rings_please_insert_your_ring, new Object[]{editable}));
            // Putting the selection at the text length leaves the cursor at the end of the
            // rewritten sentence.
            this.activity.insertRingText.setSelection(this.activity.insertRingText.getText().toString().length());
        }
        if (this.removePending) {
            this.removePending = false;
            this.activity.removeRingText.setText(this.activity.getString(R.string.v_rings_please_remove_your_ring, new Object[]{editable}));
            this.activity.removeRingText.setSelection(this.activity.removeRingText.getText().toString().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The two checks are independent, so if the user has reworded the insert sentence it stops
        // following the name while the remove sentence keeps following.
        if (this.activity.insertRingText.getText().toString().trim().equals(this.activity.getString(R.string.v_rings_please_insert_your_ring, new Object[]{s}))) {
            this.insertPending = true;
        }
        if (this.activity.removeRingText.getText().toString().trim().equals(this.activity.getString(R.string.v_rings_please_remove_your_ring, new Object[]{s}))) {
            this.removePending = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Korean skips the alert string and uses a fixed Korean suffix instead.
        if (this.language.equals("ko")) {
            this.activity.showTip(s + " 알림 설정");
            return;
        }
        this.activity.showTip(s + " " + this.activity.getString(R.string.alert));
    }
}
