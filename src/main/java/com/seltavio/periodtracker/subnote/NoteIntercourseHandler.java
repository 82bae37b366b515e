/*
 * Applies results posted to the intercourse note screen. Each message code either stores numbers
 * in the activity's viewData or just refreshes the list, then notifies the adapter for one
 * position or for all of them. Every branch first checks activity.destroyed, so a message that
 * arrives after the screen has gone changes nothing.
 */
package com.seltavio.periodtracker.subnote;

import android.os.Handler;
import android.os.Message;

import com.dralavia.periodcalendar.model_compat.BBSItem;

class NoteIntercourseHandler extends Handler {

    /**
     * Shared with the posting side: viewData, adapter and destroyed are read and written through
     * this reference on the handler's thread.
     */
    final NoteIntercourseActivity activity;

    NoteIntercourseHandler(NoteIntercourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!activity.destroyed) {
                    // Code 1 carries no data and only redraws position 6 from whatever viewData
                    // already holds.
                    activity.adapter.notifyItemChanged(6);
                }
                break;
            // Code 3 carries the orgasm count in arg1 and the intercourse count in arg2, and
            // refreshes the whole list.
            case 3:
                if (!activity.destroyed) {
                    activity.viewData.orgasmCount = msg.arg1;
                    activity.viewData.intercourseCount = msg.arg2;
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            // Code 4 carries the days between intercourses and between orgasms, and refreshes
            // item 8.
            case 4:
                if (!activity.destroyed) {
                    activity.viewData.sexFrequency = msg.arg1;
                    activity.viewData.orgasmFrequency = msg.arg2;
                    activity.adapter.notifyItemChanged(8);
                }
                break;
            case 5:
                // forum post loaded
                if (!activity.destroyed) {
                    BBSItem bbsItem = (BBSItem) msg.obj;
                    // A post is accepted only if it is non-null and has a title that is neither
                    // null nor the literal text "null". Otherwise viewData keeps its previous
                    // post, position 7 is not redrawn and onPostLoaded is not called.
                    if (bbsItem != null && bbsItem.getTitle() != null && !bbsItem.getTitle().equals("null")) {
                        activity.viewData.bbsItem = bbsItem;
                        activity.adapter.notifyItemChanged(7);
                        // Called after the adapter has been told about the new post, so the
                        // activity sees the updated row.
                        activity.onPostLoaded();
                    }
                }
                break;
            case 6:
                if (!activity.destroyed) {
                    // Code 6 redraws position 7 with the post already stored, without replacing
                    // it.
                    activity.adapter.notifyItemChanged(7);
                }
                break;
        }
    }
}
