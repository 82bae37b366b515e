/*
 * Asks the input method manager to toggle the soft keyboard with SHOW_FORCED. showRenameDialog
 * posts this after a short delay so the dialog is up when the keyboard is requested.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {
    final RecentMoodAdapter adapter;

    ShowSoftInputRunnable(RecentMoodAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
