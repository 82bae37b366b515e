/*
 * Redraws the log fragment's list on message 1, the code LogLoadThread sends after loading; it
 * ignores every other code.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Handler;
import android.os.Message;

class LogHandler extends Handler {
    final LogFragment fragment;

    LogHandler(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.refreshList();
                break;
        }
    }
}
