/*
 * Handler for PeriodEditActivity that acts only on message 1. If the note text spans more than one
 * line, it sets the text size to 20sp; every other message is ignored.
 */
package com.seltavio.periodtracker.period;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

class PeriodEditHandler extends Handler {
    final PeriodEditActivity activity;

    PeriodEditHandler(PeriodEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.noteText.getLineCount() > 1) {
                    activity.noteText.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP, 20.0f);
                }
                break;
            default:
                break;
        }

    }
}
