/*
 * Fetches text from the fragment's URL prefix plus the keyword, caches the raw response, and
 * parses it into an item. It then posts the item to the fragment's handler as message 5, where
 * IntercourseHandler shows it.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.model_compat.BBSItem;
import com.dralavia.periodcalendar.util.NetworkChecker;

class IntercourseBbsLoadRunnable implements Runnable {
    final IntercourseFragment fragment;
    final String keyword;

    IntercourseBbsLoadRunnable(IntercourseFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        String result = NetworkChecker.getResponse(fragment.context, fragment.urlPrefix + keyword);
        // Cached before parsing, so a response that parses to nothing is still stored.
        AppSettings.saveBbsCache(fragment.context, result);
        BBSItem bbsItem = fragment.parseBbsItem(result);
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = bbsItem;
        fragment.handler.sendMessage(msg);
    }
}
