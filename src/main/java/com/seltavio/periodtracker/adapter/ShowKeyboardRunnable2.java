/*
 * Runnable that toggles the soft keyboard with flags 2 and 2 (SHOW_FORCED and HIDE_NOT_ALWAYS).
 * MoodAdapter posts it 100 ms after showing its rename dialog.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable2 implements Runnable {
    final MoodAdapter adapter;

    ShowKeyboardRunnable2(MoodAdapter adp) {
        adapter = adp;
    }

    @Override
    public void run() {
        ((InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 2);
    }
}
