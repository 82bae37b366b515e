/*
 * Opens the rename dialog for a symptom row on a long press, guarded by the same resumeHandled
 * flag as the tap listener. ActivityHelper's long-press handling runs before the dialog is shown.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.dralavia.periodcalendar.util.ActivityHelper;

import java.util.HashMap;

class GuardedLongClickListener implements View.OnLongClickListener {
    final CustomizeSympListAdapter adapter;
    final int position;
    final HashMap data;
    final CustomizeSympListAdapter.SympViewHolder holder;

    GuardedLongClickListener(CustomizeSympListAdapter adapter, int position, HashMap data, CustomizeSympListAdapter.SympViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View arg0) {
        // While the flag is set, the long press does nothing at all, not even the ActivityHelper
        // call.
        if (!((BaseActivity) adapter.context).resumeHandled) {
            ((BaseActivity) adapter.context).resumeHandled = true;
            ActivityHelper.getInstance().handleLongPress(adapter.context);
            adapter.showRenameDialog(position, data, holder.symptomText);
        }
        // Returning false marks the long press as not consumed, so the view can still deliver a
        // normal click when the finger lifts.
        return false;
    }
}
