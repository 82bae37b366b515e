/*
 * Toggles the soft keyboard with SHOW_FORCED through InputMethodManager on the adapter's context.
 * toggleSoftInput flips the current state, so it opens the keyboard when hidden and hides it when
 * shown.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final CustomizeSympListAdapter adapter;

    ShowKeyboardRunnable(CustomizeSympListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        ((InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
