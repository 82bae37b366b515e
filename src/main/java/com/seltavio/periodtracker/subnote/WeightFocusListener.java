/*
 * When the weight field loses focus, rewrites it as the weight converted to the current unit with
 * two decimals. The lb suffix follows when weightUnit is 0, and the kg suffix for any other value.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

class WeightFocusListener implements View.OnFocusChangeListener {
    final NoteWeightActivity activity;

    WeightFocusListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.weightInput.setText(
                    UnitConverter.format(2,
                            UnitConverter.convertWeight(
                                    activity.getWeightKgInput(), activity.weightUnit))
                            + activity.getString(activity.weightUnit == 0 ? R.string.lb : R.string.kg));
        }
    }
}
