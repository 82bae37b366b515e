/*
 * On touch, strips the ft suffix from the feet field so it can be edited as a plain integer, then
 * puts the cursor at the end.
 */
package com.seltavio.periodtracker.subnote;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class HeightFeetTouchListener implements View.OnTouchListener {
    final NoteWeightActivity activity;

    HeightFeetTouchListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.ftInput.requestFocus();
        if (activity.ftInput.getText() != null) {
            String f = activity.ftInput.getText().toString().trim()
                    .replace(activity.getString(R.string.ft), "");
            // Blank text or a lone dot is left as it is; a zero becomes empty so typing starts
            // fresh, and 5 with the suffix becomes 5.
            if (!f.equals("") && !f.equals(".")) {
                try {
                    Integer feet = Integer.parseInt(f);
                    if (feet == 0) {
                        activity.ftInput.setText("");
                    } else {
                        activity.ftInput.setText(String.valueOf(feet));
                    }
                } catch (NumberFormatException e) {
                    GaTracker.getInstance().logError(activity,
                            "NoteWeightActivity", 1, e, "");
                    e.printStackTrace();
                }
            }
            activity.ftInput.setSelection(activity.ftInput.getText()
                    .toString().length());
        }
        // Returning false lets the touch continue to the view's normal handling.
        return false;
    }
}
