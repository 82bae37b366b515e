/*
 * On touch, strips the inch suffix from the inch field and shows the bare decimal number for
 * editing, with the cursor at the end.
 */
package com.seltavio.periodtracker.subnote;

import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class HeightInchTouchListener implements View.OnTouchListener {
    final NoteWeightActivity activity;

    HeightInchTouchListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.inchInput.requestFocus();
        if (activity.inchInput.getText() != null) {
            String i = activity.inchInput.getText().toString().trim()
                    .replace(activity.getString(R.string.inch_short), "");
            if (!i.equals("") && !i.equals(".")) {
                try {
                    Double inch = Double.parseDouble(i);
                    // Zero clears the field; other values are rewritten by Double.toString, so
                    // 5.30 with the suffix becomes 5.3.
                    if (inch == 0) {
                        activity.inchInput.setText("");
                    } else {
                        activity.inchInput.setText(String.valueOf(inch));
                    }
                } catch (NumberFormatException e) {
                    GaTracker.getInstance().logError(activity,
                            "NoteWeightActivity", 3, e, "");
                    e.printStackTrace();
                }
            }
            activity.inchInput.setSelection(activity.inchInput.getText()
                    .toString().length());
        }
        // Returns false so the touch is not consumed and still reaches the field.
        return false;
    }
}
