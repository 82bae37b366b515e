/*
 * Counts taps in LocalizationActivity.debugClickCount and flips debug mode on every tenth tap. It
 * reads the current state from AppState, writes the opposite through AppSettings and shows a short
 * toast.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.Toast;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.data.AppState;

/**
 * 调试模式切换监听器
 *
 * 原理：
 * 每次点击计数加一，点击10次触发并归零
 * 若 debugMode 为 true，则关闭，并 Toast "debugMode off"
 * 若 debugMode 为 false，则打开，并 Toast "debugMode on"
 */

class DebugModeToggleListener implements View.OnClickListener {

    final LocalizationActivity activity;

    DebugModeToggleListener(LocalizationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        activity.debugClickCount++;
        // The count is checked for equality and then reset to 0, so taps 10, 20, 30 and so on each
        // toggle the mode and the taps in between only count.
        if (activity.debugClickCount == 10) {
            activity.debugClickCount = 0;
            if (AppState.getInstance().debugMode) {
                AppSettings.setDebugMode(activity, false);
                Toast.makeText(activity, "debugMode off",
                        Toast.LENGTH_SHORT).show();
            } else {
                AppSettings.setDebugMode(activity, true);
                Toast.makeText(activity, "debugMode on",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
