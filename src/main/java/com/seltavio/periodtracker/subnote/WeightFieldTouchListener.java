/*
 * On touch, focuses the weight field and shows the weight in the current unit without a suffix so
 * it can be edited. It then opens the soft keyboard and returns false, so the field still receives
 * the touch.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dralavia.periodcalendar.util.UnitConverter;

class WeightFieldTouchListener implements View.OnTouchListener {
    final NoteWeightActivity activity;

    WeightFieldTouchListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.weightInput.requestFocus();
        double kg = activity.getWeightKgInput();
        // A zero weight shows as empty; otherwise the kilogram value is converted to weightUnit
        // and formatted with two decimals, with no unit suffix.
        if (kg == 0) {
            activity.weightInput.setText("");
        } else {
            activity.weightInput.setText(UnitConverter
                    .format(2, UnitConverter
                            .convertWeight(kg, activity.weightUnit)));
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.weightInput, 0);
        return false;
    }
}
