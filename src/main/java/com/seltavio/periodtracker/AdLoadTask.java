/*
 * AsyncTask bound to an AdActivity; its background step takes Integer arguments and yields a
 * String result.
 */
package com.seltavio.periodtracker;

import android.os.AsyncTask;

class AdLoadTask extends AsyncTask<Integer, Float, String> {

    final AdActivity activity;

    AdLoadTask(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        return null;
    }
}
