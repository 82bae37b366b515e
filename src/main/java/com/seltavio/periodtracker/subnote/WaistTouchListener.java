/*
 * On touch, focuses heightInput and replaces its text with the bare centimetre value for editing,
 * with the cursor at the end. It returns false so the touch is not consumed.
 */
package com.seltavio.periodtracker.subnote;

import android.view.MotionEvent;
import android.view.View;

class WaistTouchListener implements View.OnTouchListener {
    final NoteWeightActivity activity;

    WaistTouchListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.heightInput.requestFocus();
        double height = activity.getHeightCmInput();
        // Zero shows as empty; other values use Double.toString unformatted, so 165 shows as
        // 165.0.
        if (height == 0) {
            activity.heightInput.setText("");
        } else {
            activity.heightInput.setText(String.valueOf(height));

        }
        activity.heightInput.setSelection(activity.heightInput.getText()
                .toString().length());
        return false;
    }
}
