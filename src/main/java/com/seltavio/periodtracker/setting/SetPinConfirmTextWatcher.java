/*
 * Drives PIN setup through the activity's pinStep. The first full entry is stored and the user is
 * asked to repeat it; a matching repeat moves on to the email step, and a mismatch starts over. It
 * shares pinValue, the input field and the four digit boxes with the activity. It also posts
 * message 0 to SetPinHandler, which scrolls the page by 70 pixels.
 */
package com.seltavio.periodtracker.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tiexin.smallyl.R;

class SetPinConfirmTextWatcher implements TextWatcher {
    final SetPinActivity activity;

    SetPinConfirmTextWatcher(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable editabel) {
        // Empty or blank text is ignored, so the setText("") calls below cannot advance or reset
        // pinStep if they reach this watcher.
        if (editabel.toString().trim().length() != 0) {
            // step 0: first entry, step 1: confirmation, step 2: email entry
            if (this.activity.pinStep == 0) {
                this.activity.inputText.requestFocus();
                this.activity.tipText.setText(this.activity.getString(R.string.lockpassword_confirm_your_pin_header));
                // The PIN is captured before the input and boxes are emptied just below.
                this.activity.pinValue = this.activity.getEnteredPin();
                this.activity.inputText.setText("");
                this.activity.pin1Input.setText("");
                this.activity.pin2Input.setText("");
                this.activity.pin3Input.setText("");
                this.activity.pin4Input.setText("");
                // The step is advanced last, after clearing, so the next non-empty text counts as
                // the confirmation.
                this.activity.pinStep = 1;
            } else if (this.activity.pinStep == 1) {
                if (this.activity.pinValue.equals(this.activity.getEnteredPin())) {
                    this.activity.pinStep = 2;
                    this.activity.tipText.setText(this.activity.getString(R.string.pin_length_tip_3));
                    this.activity.buttonLayout.setVisibility(View.VISIBLE);
                    this.activity.confirmButton.setText(this.activity.getString(R.string.done));
                    // Screens 320 pixels wide or less hide the keyboard instead of focusing the
                    // email field.
                    if (this.activity.getResources().getDisplayMetrics().widthPixels > 320) {
                        this.activity.emailInput.requestFocus();
                    } else {
                        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(this.activity.emailInput.getWindowToken(), 0);
                    }
                    this.activity.emailInput.setVisibility(View.VISIBLE);
                    // SetPinHandler scrolls the scroll view by 70 pixels when this message arrives
                    // half a second later.
                    this.activity.handler.sendEmptyMessageDelayed(0, 500);
                    this.activity.pinLayout.setVisibility(View.GONE);
                    // A null or empty stored email leaves the field blank; otherwise the field is
                    // prefilled with the cursor placed at its end.
                    if (this.activity.userCompat.getEmail() == null || this.activity.userCompat.getEmail().equals("")) {
                        this.activity.emailInput.setText("");
                        return;
                    }
                    this.activity.emailInput.setText(this.activity.userCompat.getEmail());
                    this.activity.emailInput.setSelection(this.activity.userCompat.getEmail().length());
                    return;
                }
                // Mismatch: back to step 0 with all fields cleared, so the user enters a fresh PIN
                // twice.
                this.activity.pinStep = 0;
                this.activity.inputText.requestFocus();
                this.activity.inputText.setText("");
                this.activity.pin1Input.setText("");
                this.activity.pin2Input.setText("");
                this.activity.pin3Input.setText("");
                this.activity.pin4Input.setText("");
                this.activity.tipText.setText(this.activity.getString(R.string.lockpassword_confirm_pins_dont_match));
            }
        }
    }
}
