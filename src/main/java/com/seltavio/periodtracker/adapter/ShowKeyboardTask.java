/*
 * Toggles the soft keyboard through the activity's input method service.
 * SymptomAdapter.showRenameDialog posts it 100 ms after the rename dialog is shown.
 */
package com.seltavio.periodtracker.adapter;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final SymptomAdapter adapter;

    ShowKeyboardTask(SymptomAdapter symptomAdapter) {
        this.adapter = symptomAdapter;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.adapter.activity.getSystemService("input_method")).toggleSoftInput(2, 2);
    }
}
