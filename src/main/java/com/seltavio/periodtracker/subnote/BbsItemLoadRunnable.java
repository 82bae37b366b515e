/*
 * Fetches the text at the activity's baseUrl plus the given suffix, stores the raw response in
 * AppSettings, parses it into a BBSItem and posts that item to activity.handler as a Message whose
 * what is 5, so the handler's own thread applies the result.
 */
package com.seltavio.periodtracker.subnote;

import android.os.Message;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.util.NetworkChecker;
import com.dralavia.periodcalendar.model_compat.BBSItem;

class BbsItemLoadRunnable implements Runnable {
    final NoteIntercourseActivity activity;
    final String suffix;

    BbsItemLoadRunnable(NoteIntercourseActivity activity, String suffix) {
        this.activity = activity;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        String url = activity.baseUrl + suffix;
        String result = NetworkChecker.getResponse(activity, url);
        AppSettings.saveBbsResponse(activity, result);
        BBSItem b = activity.parseBbsItem(result);
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = b;
        activity.handler.sendMessage(msg);
    }
}
