/*
 * When the field loses focus, rewrites heightInput as the centimetre height converted for the
 * current height unit, formatted with one decimal.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

class WaistFocusListener implements View.OnFocusChangeListener {
    final NoteWeightActivity activity;

    WaistFocusListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The cm suffix is appended whatever heightUnit holds; gaining focus leaves the text
            // untouched.
            activity.heightInput.setText(
                    UnitConverter.format(1,
                            UnitConverter.convertHeight(
                                    activity.getHeightCmInput(), activity.heightUnit))
                            + activity.getString(R.string.cm));
        }
    }
}
