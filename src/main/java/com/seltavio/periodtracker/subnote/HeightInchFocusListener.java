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
            // The height in the current unit, modulo 12, rounded to one decimal. For example, 65.3
            // gives 5.3 and 70.96 gives 11.0.
            double inch = height % 12;
            BigDecimal b = new BigDecimal(inch);
            double f1 = b.setScale(1, BigDecimal.ROUND_HALF_EVEN)
                    .doubleValue();
            activity.inchInput.setText(f1 + activity.getString(R.string.inch_short));
        }
    }
}
