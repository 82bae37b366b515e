/*
 * When the temperature field is touched, this focuses the field, rewrites its text as a plain
 * number with the unit strings removed, puts the cursor at the end and asks for the soft keyboard.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tiexin.smallyl.R;

class NoteTempTouchListener implements View.OnTouchListener {
    final NoteTempActivity activity;

    NoteTempTouchListener(NoteTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.tempInput.requestFocus();
        if (activity.tempInput.getText() != null) {
            // The R.string.F and R.string.C texts are stripped so that only the number is parsed.
            // An empty result or a lone dot is skipped because parseDouble throws on both.
            String value = activity.tempInput.getText().toString().trim().replace(activity.getString(R.string.F), "").replace(activity.getString(R.string.C), "");
            if (!value.equals("") && !value.equals(".")) {
                try {
                    Double t = Double.parseDouble(value);
                    // A parsed zero clears the field. Any other value is rewritten by
                    // String.valueOf, so "36.50" becomes "36.5" and "37" becomes "37.0".
                    if (t.doubleValue() == 0) {
                        activity.tempInput.setText("");
                    } else {
                        activity.tempInput.setText(String.valueOf(t));
                    }
                    // This runs after setText in both branches so that the cursor lands after the
                    // rewritten text.
                    activity.tempInput.setSelection(activity.tempInput.getText().toString().length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.tempInput, 0);

        // Returns false so the touch is not consumed and the view still handles it normally.
        return false;
    }
}
