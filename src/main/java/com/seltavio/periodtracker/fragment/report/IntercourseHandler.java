/*
 * Dispatcher for the intercourse report: each message code updates the fragment's summary or
 * redraws one adapter row. Every case does nothing once the fragment's finished flag is set. Codes
 * 1, 3, 4, 5 and 6 redraw rows 6, 3, 8, 7 and 7. Code 5 carries the parsed item from
 * IntercourseBbsLoadRunnable.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.model_compat.BBSItem;

class IntercourseHandler extends Handler {
    final IntercourseFragment fragment;

    IntercourseHandler(IntercourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed here, such as 2, are ignored.
        switch (msg.what) {
            case 1:
                if (!fragment.finished) {
                    fragment.adapter.notifyItemChanged(6);
                }
                break;
            case 3:
                if (!fragment.finished) {
                    // arg1 and arg2 carry the orgasm and intercourse counts. Case 4 uses the same
                    // pair for the intercourse and orgasm frequencies.
                    fragment.summary.orgasmCount = msg.arg1;
                    fragment.summary.intercourseCount = msg.arg2;
                    fragment.adapter.notifyItemChanged(3);
                }
                break;
            case 4:
                if (!fragment.finished) {
                    fragment.summary.sexFrequency = msg.arg1;
                    fragment.summary.orgasmFrequency = msg.arg2;
                    fragment.adapter.notifyItemChanged(8);
                }
                break;
            case 5:
                if (!fragment.finished) {
                    BBSItem item = (BBSItem) msg.obj;
                    // Rejects a null item, null content, or content that is the literal text
                    // "null", so a failed fetch leaves the previously shown item and row in place.
                    if (item != null && item.getContent() != null && !item.getContent().equals("null")) {
                        fragment.summary.bbsItem = item;
                        fragment.adapter.notifyItemChanged(7);
                        fragment.refreshBbs();
                    }
                }
                break;
            case 6:
                if (!fragment.finished) {
                    fragment.adapter.notifyItemChanged(7);
                }
                break;
        }
    }
}
