/*
 * Keeps the four PIN boxes in step with the text of the watched field. After each edit the trimmed
 * text is split into characters, and each box shows the character at its index or nothing.
 */
package com.seltavio.periodtracker.setting;

import android.text.Editable;
import android.text.TextWatcher;

class SetPinTextWatcher implements TextWatcher {
    final SetPinActivity activity;

    SetPinTextWatcher(SetPinActivity activity) {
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
        // mirror each entered digit into its own box
        String pin = editabel.toString().trim();
        // Trimming drops leading and trailing spaces before counting. Example: "37" puts 3 in box
        // 1 and 7 in box 2 and empties boxes 3 and 4; deleting a digit empties the box it came
        // from.
        switch (pin.length()) {
            case 0:
                this.activity.pin1Input.setText("");
                this.activity.pin2Input.setText("");
                this.activity.pin3Input.setText("");
                this.activity.pin4Input.setText("");
                return;
            case 1:
                this.activity.pin1Input.setText(String.valueOf(pin.charAt(0)));
                this.activity.pin2Input.setText("");
                this.activity.pin3Input.setText("");
                this.activity.pin4Input.setText("");
                return;
            case 2:
                this.activity.pin1Input.setText(String.valueOf(pin.charAt(0)));
                this.activity.pin2Input.setText(String.valueOf(pin.charAt(1)));
                this.activity.pin3Input.setText("");
                this.activity.pin4Input.setText("");
                return;
            case 3:
                this.activity.pin1Input.setText(String.valueOf(pin.charAt(0)));
                this.activity.pin2Input.setText(String.valueOf(pin.charAt(1)));
                this.activity.pin3Input.setText(String.valueOf(pin.charAt(2)));
                this.activity.pin4Input.setText("");
                return;
            case 4:
                this.activity.pin1Input.setText(String.valueOf(pin.charAt(0)));
                this.activity.pin2Input.setText(String.valueOf(pin.charAt(1)));
                this.activity.pin3Input.setText(String.valueOf(pin.charAt(2)));
                this.activity.pin4Input.setText(String.valueOf(pin.charAt(3)));
                return;
            // Text longer than four characters changes nothing, so the boxes keep their previous
            // contents.
            default:
                return;
        }
    }
}
