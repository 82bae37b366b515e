package com.seltavio.periodtracker.subnote;

import android.view.View;

import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;

class HeightInchFocusListener implements View.OnFocusChangeListener {
    final NoteWeightActivity activity;

    HeightInchFocusListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            double height = UnitConverter.convertHeight(
                    activity.getHeightCmInput(), activity.heightUnit);
            // The height in the current unit, rounded to one decimal, then split into feet and
            // inches. For example, 65.3 gives 5 ft 5.3 in and 71.96 gives 6 ft 0.0 in.
            double rounded = new BigDecimal(height).setScale(1, BigDecimal.ROUND_HALF_EVEN)
                    .doubleValue();
            double inch = rounded % 12;
            BigDecimal b = new BigDecimal(inch);
            double f1 = b.setScale(1, BigDecimal.ROUND_HALF_EVEN)
                    .doubleValue();
            activity.ftInput.setText((int) (rounded / 12) + activity.getString(R.string.ft));
            activity.inchInput.setText(f1 + activity.getString(R.string.inch_short));
        }
    }
}
