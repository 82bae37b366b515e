/*
 * When the feet field loses focus, rewrites it as the whole number of feet in the stored height,
 * followed by the ft suffix.
 */
package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

class HeightFeetFocusListener implements View.OnFocusChangeListener {
    final NoteWeightActivity activity;

    HeightFeetFocusListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            double height = UnitConverter.convertHeight(
                    activity.getHeightCmInput(), activity.heightUnit);
            // The height in the current unit is divided by 12 and truncated; for example, 65.3
            // gives 5.44, which is shown as 5.
            int feet = (int) (height / 12);
            activity.ftInput.setText(feet + activity.getString(R.string.ft));
        }
    }
}
