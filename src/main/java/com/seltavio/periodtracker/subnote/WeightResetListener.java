/*
 * Resets the weight: hides the keyboard and clears focus from the feet, inch, height and weight
 * fields. It then sets the weight to zero in the current unit with its suffix and recalculates BMI
 * with 0.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

class WeightResetListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    WeightResetListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.weightInput.getWindowToken(), 0);
        // Focus is cleared before the text is written, so any focus-loss handlers on these fields
        // run before the reset rather than after it.
        activity.ftInput.clearFocus();
        activity.inchInput.clearFocus();
        activity.heightInput.clearFocus();
        activity.weightInput.clearFocus();
        activity.weightInput.setText(
                UnitConverter.format(2,
                        UnitConverter.convertWeight(0, activity.weightUnit))
                        + activity.getString(activity.weightUnit == 0 ? R.string.lb : R.string.kg));
        activity.updateBmi(0);
    }
}
