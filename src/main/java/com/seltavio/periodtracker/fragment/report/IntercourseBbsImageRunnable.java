package com.seltavio.periodtracker.fragment.report;

import android.graphics.Bitmap;

import com.seltavio.periodtracker.util.BitmapUtils;
import com.dralavia.periodcalendar.model_compat.BBSItem;
import com.dralavia.periodcalendar.util.NetworkChecker;

/**
 * Loads the avatar images of the forum post shown on the intercourse page, then posts what 6 so
 * the forum card is redrawn.
 */
class IntercourseBbsImageRunnable implements Runnable {
    final IntercourseFragment fragment;

    IntercourseBbsImageRunnable(IntercourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BBSItem item = fragment.summary.bbsItem;
        if (item == null) {
            return;
        }
        // Each source bitmap is recycled once transformed; only the copy is kept.
        Bitmap b = NetworkChecker.loadBitmap(item.getHotUserAvatar());
        if (b != null && !b.isRecycled()) {
            fragment.summary.hotPostImage = BitmapUtils.transform(b);
            b.recycle();
        }
        b = NetworkChecker.loadBitmap(item.getNewsUserAvatar());
        if (b != null && !b.isRecycled()) {
            fragment.summary.newPostImage = BitmapUtils.transform(b);
            b.recycle();
        }
        fragment.handler.sendEmptyMessage(6);
    }
}
