package com.dralavia.periodcalendar.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small screen feedback helpers: the vibrator, a short buzz on a long press, and hiding the soft
 * keyboard of an activity.
 */
public class ActivityHelper {

    private static final long LONG_PRESS_VIBRATE_MILLIS = 30;

    private static ActivityHelper instance;

    private ActivityHelper() {
    }

    public static synchronized ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    public Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Confirms a long press with a short vibration.
     */
    public void handleLongPress(Context context) {
        Vibrator vibrator = getVibrator(context);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(LONG_PRESS_VIBRATE_MILLIS);
        }
    }

    /**
     * Hides the soft keyboard of context when it is an activity with a window; other contexts have
     * no keyboard to hide.
     */
    public void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
