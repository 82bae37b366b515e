/*
 * Global layout listener that picks a label's text size from its wrapped line count, then
 * unregisters itself so that it runs only on the first layout pass.
 */
package com.seltavio.periodtracker;

import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class TextSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EntryActivity activity;
    final TextView label;

    TextSizeLayoutListener(EntryActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onGlobalLayout() {
        // Example: a label that wraps to 2 lines drops to 8sp, and a single-line label gets 12sp.
        if (label.getLineCount() > 1) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        } else {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions use the
        // deprecated removeGlobalOnLayoutListener.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            label.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            label.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
