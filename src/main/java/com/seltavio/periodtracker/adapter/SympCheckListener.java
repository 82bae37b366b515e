/*
 * Handles a tap on the check area of a CustomizeSympListAdapter row. It flips the checkbox, adds
 * the id to or removes it from the adapter's selectedIds string, and saves the string only when it
 * changed. notifyDataSetChanged then rebinds the rows.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;

class SympCheckListener implements View.OnClickListener {
    final CustomizeSympListAdapter adapter;
    /**
     * State at bind time. It is final, so the rebind from notifyDataSetChanged is what lets the
     * next tap see the new state; without it, every tap would take the same branch.
     */
    final boolean checked;
    final CustomizeSympListAdapter.SympViewHolder holder;
    final int symptomId;

    SympCheckListener(CustomizeSympListAdapter adapter, boolean checked, CustomizeSympListAdapter.SympViewHolder holder, int symptomId) {
        this.adapter = adapter;
        this.checked = checked;
        this.holder = holder;
        this.symptomId = symptomId;
    }

    @Override
    public void onClick(View v) {
        if (this.checked) {
            this.holder.selectedCheck.setChecked(false);
            if (!this.adapter.selectedIds.contains("," + this.symptomId + ",")) {
                CustomizeSympListAdapter customizeSympListAdapter = this.adapter;
                // Appends "id," after the trailing comma, e.g. ",3," becomes ",3,5,", so the row
                // then reads as unchecked.
                customizeSympListAdapter.selectedIds += this.symptomId + ",";
                AppSettings.saveSelectedIds(this.adapter.context, this.adapter.selectedIds, this.adapter.displayMode);
            }
        } else {
            this.holder.selectedCheck.setChecked(true);
            if (this.adapter.selectedIds.contains("," + this.symptomId + ",")) {
                CustomizeSympListAdapter customizeSympListAdapter = this.adapter;
                // Replacing ",id," with a single comma keeps the delimiters, e.g. removing 5 from
                // ",3,5," gives ",3,".
                customizeSympListAdapter.selectedIds = customizeSympListAdapter.selectedIds.replace("," + this.symptomId + ",", ",");
                AppSettings.saveSelectedIds(this.adapter.context, this.adapter.selectedIds, this.adapter.displayMode);
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
