/*
 * One-shot layout listener for the edit screen's start tip. After a layout pass it drops the text
 * to 20sp if it wrapped past one line, then unregisters itself.
 */
package com.seltavio.periodtracker.period;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

class TextSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PeriodEditActivity activity;

    TextSizeLayoutListener(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Shrink the text when it wraps onto more than one line
        if (activity.startTip.getLineCount() > 1) {
            activity.startTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        // Unregistering keeps later layout passes from repeating the check.
        activity.startTip.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
