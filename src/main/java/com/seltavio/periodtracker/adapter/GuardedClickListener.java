/*
 * Opens the rename dialog for a symptom row on tap, guarded by the hosting BaseActivity's
 * resumeHandled flag. Further taps do nothing until a dialog listener clears that flag.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.BaseActivity;

import java.util.HashMap;

class GuardedClickListener implements View.OnClickListener {
    final CustomizeSympListAdapter adapter;
    final int position;
    final HashMap data;
    final CustomizeSympListAdapter.SympViewHolder holder;

    GuardedClickListener(CustomizeSympListAdapter adapter, int position, HashMap data, CustomizeSympListAdapter.SympViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The flag is set before the dialog is shown, so a quick second tap finds it true and does
        // not open a second dialog.
        if (!((BaseActivity) adapter.context).resumeHandled) {
            ((BaseActivity) adapter.context).resumeHandled = true;
            adapter.showRenameDialog(position, data, holder.symptomText);
        }
    }
}
