/*
 * Adapter "more" callback for the fertile report; each request just reruns the whole fragment's
 * refresh.
 */
package com.seltavio.periodtracker.fragment.report;

import com.seltavio.periodtracker.adapter.ReportFertileAdapter;

class FertileFragmentCallback implements ReportFertileAdapter.OnMoreListener {
    final FertileFragment fragment;

    FertileFragmentCallback(FertileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMore() {
        fragment.refresh();
    }
}
