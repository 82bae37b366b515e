/*
 * Runnable that toggles the soft keyboard for the pill activity, so the toggle can be posted and
 * run later.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final NotePillActivity activity;

    ShowKeyboardRunnable(NotePillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so if the keyboard is already up, this call can
        // hide it instead.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
